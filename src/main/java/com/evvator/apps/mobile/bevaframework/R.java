package com.evvator.apps.mobile.bevaframework;

public final class R {
    public static final class anim {
        public static final int push_down_in=0x7f040009;
        public static final int push_down_out=0x7f04000a;
        public static final int push_right_in=0x7f04000b;
        public static final int push_right_out=0x7f04000c;
        public static final int push_up_in=0x7f04000d;
        public static final int push_up_out=0x7f04000e;
    }
    public static final class color {
        public static final int beva_toast_text_color=0x7f0a0000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f06015d;
        public static final int activity_vertical_margin=0x7f06015e;
        
        /** 提示框
         */
        public static final int toast_bg_height=0x7f060135;
        public static final int toast_bg_width=0x7f060136;
        public static final int toast_text_size=0x7f060137;
    }
    public static final class drawable {
        public static final int beva_toast_bg=0x7f020009;
        public static final int beva_toast_image_1=0x7f02000a;
        public static final int beva_toast_image_2=0x7f02000b;
        public static final int beva_toast_text_bg=0x7f02000c;
        public static final int ic_launcher=0x7f020055;
        public static final int toast_bg=0x7f0200d5;
        public static final int toast_failue=0x7f0200d6;
        public static final int toast_success=0x7f0200d7;
    }
    public static final class id {
        public static final int action_settings=0x7f0e00c2;
        
        /** Toast
         */
        public static final int beva_toast=0x7f0e0052;
        public static final int beva_toast_image=0x7f0e0051;
        public static final int beva_toast_parent=0x7f0e004f;
        
        /** 提示消息 */
        public static final int beva_toast_text=0x7f0e0050;
        public static final int toast_content=0x7f0e004e;
        public static final int toast_parent_bg=0x7f0e004d;
    }
    public static final class layout {
        public static final int beva_bottontoast_layout=0x7f030012;
        public static final int beva_drawable_toast_layout=0x7f030013;
        public static final int beva_toast_ext_layout=0x7f030014;
        public static final int beva_toast_layout=0x7f030015;
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
    }
    public static final class string {
        public static final int app_name=0x7f07001d;
        
        /** 无网络的提示
         */
        public static final int no_internet_error=0x7f070034;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0000;
        
        /** Application theme.
         */
        public static final int AppTheme=0x7f0c0001;
    }
}
