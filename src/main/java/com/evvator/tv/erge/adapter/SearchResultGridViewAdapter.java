/*
 * Shows one page of search results as grid cells, each built from a VideoBean and recycled through
 * a ViewHolder kept in the view's tag. setVideoList copies the given items into the adapter's own
 * list and redraws the grid, and getView binds a picture, a name and a badge to each cell.
 * Clicking a cell turns its position into an index into Constant.PLAYLIST using the page set by
 * setCurPage, so the caller has to keep that page current whenever it swaps in a new page of
 * results.
 */
package com.evvator.tv.erge.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.displayer.ScaleBitmapDisplayer;
import com.evvator.tv.erge.util.VideoClickManger;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGridViewAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the items; setVideoList fills it element by element, so changes to
     * the caller's list show only after the next call.
     */
    private List<VideoBean> videos = new ArrayList<VideoBean>();
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Page used by the click handler to offset cell positions; it stays 0 until setCurPage is
     * called.
     */
    private int page;

    public SearchResultGridViewAdapter(Context context) {
        this.context = context;
        this.loader = ImageLoader.getInstance();

        // Pictures are cached in memory and on disc, and the displayer scales them to the item
        // image width and height from the dimension resources.
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new ScaleBitmapDisplayer(context.getResources().getDimension(R.dimen.video_bean_img_width), context.getResources().getDimension(R.dimen.video_bean_img_height)))
                .build();
    }

    public void setCurPage(int page) {
        this.page = page;
    }

    /**
     * The list is cleared first, so a null or empty argument leaves an empty grid; the notify call
     * then asks the grid to rebuild its cells.
     */
    public void setVideoList(List<VideoBean> list){
        videos.clear();
        if (list != null && list.size() > 0) {
            for (VideoBean vb : list) {
                videos.add(vb);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos != null && videos.size() > 0 ? videos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty; otherwise position must be a valid index.
        return videos != null && videos.size() > 0 ? videos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the current list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoBean vb = videos.get(position);
        final ViewHolder holder;
        // A new cell is inflated and its three child views are looked up once; a recycled cell
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_bean_item_layout, null);

            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.tag = (ImageView) convertView.findViewById(R.id.tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An item with no icon loads no URL, which clears the recycled picture; the call is
        // wrapped so the item still shows its name and tag.
        try {
            this.loader.displayImage(vb.getIcon_140x105() == null ? null : vb.getIcon_140x105().getUrl(), holder.img, options);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.text.setText(vb.getName());
        // Any fee type other than 1 shows the VIP badge, and the hot and new flags are then
        // ignored.
        int vip_flag = vb.getFee_type();
        // 收费标记
        if (vip_flag != 1) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setImageResource(R.drawable.vip_img);
        } else {
            //热门、新
            boolean isShowTag = vb.isHot() || vb.isIsnew();
            if (isShowTag) {
                holder.tag.setVisibility(View.VISIBLE);
                // When an item is both hot and new, the second call replaces the first, so the new
                // badge is shown.
                if (vb.isHot()) {
                    holder.tag.setImageResource(R.drawable.hot_img);
                }
                if (vb.isIsnew()) {
                    holder.tag.setImageResource(R.drawable.new_img);
                }
            } else {
                // Hiding the badge matters for recycled cells, which may still show the previous
                // item's badge.
                holder.tag.setVisibility(View.GONE);
            }
        }


        convertView.setClickable(true);
        convertView.setFocusable(true);
        // The listener is set again on every bind because a recycled cell now stands for a
        // different position. For example, page 2 and position 3 give index 19. The cast needs
        // Constant.PLAYLIST to be an ArrayList at run time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8 items per page
                VideoClickManger.getInstance(context).videoClick(page * 8 + position, (ArrayList<VideoBean>) Constant.PLAYLIST);
            }
        });
        // The image background changes with focus to mark the selected cell on a remote-driven
        // screen.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.img.setBackgroundResource(R.drawable.productimg_focuse);
                    } else {
                        holder.img.setBackgroundResource(R.drawable.productimg_unfocuse);
                    }
                }
        });
        // The first item takes focus when it is bound while the grid holds none, so the grid
        // starts with a selected item.
        if (position == 0 && !parent.hasFocus()) {
            convertView.requestFocus();
        }

        return convertView;
    }

    /**
     * Holds the cell's child views so that rebinding skips findViewById.
     */
    private class ViewHolder {
        public ImageView img;
        public TextView text;
        public ImageView tag;
    }
}
