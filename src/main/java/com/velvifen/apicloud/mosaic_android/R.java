package com.velvifen.apicloud.mosaic_android;

public final class R {
    public static final class attr {
        public static final int image_color=0x7f0100ca;
        public static final int image_gallery_select_shade=0x7f010008;
        public static final int image_gallery_span_count=0x7f010009;
        public static final int image_stroke_color=0x7f0100cb;
    }
    public static final class color {
        public static final int image_color_accent=0x7f0c001f;
        public static final int image_color_black=0x7f0c0020;
        public static final int image_color_blue=0x7f0c0021;
        public static final int image_color_cyan=0x7f0c0022;
        public static final int image_color_primary=0x7f0c0023;
        public static final int image_color_red=0x7f0c0024;
        public static final int image_color_text=0x7f0c0062;
        public static final int image_color_white=0x7f0c0025;
        public static final int image_color_yellow=0x7f0c0026;
    }
    public static final class dimen {
        public static final int image_color=0x7f09005f;
        public static final int image_color_margin=0x7f090060;
        public static final int image_mode_space=0x7f090061;
    }
    public static final class drawable {
        public static final int image_bg_bottom=0x7f020092;
        public static final int image_bg_top=0x7f020093;
        public static final int image_btn_cancel=0x7f020094;
        public static final int image_btn_clip=0x7f020095;
        public static final int image_btn_doodle=0x7f020096;
        public static final int image_btn_mosaic=0x7f020097;
        public static final int image_btn_ok=0x7f020098;
        public static final int image_btn_oval=0x7f020099;
        public static final int image_btn_point=0x7f02009a;
        public static final int image_btn_rect=0x7f02009b;
        public static final int image_btn_rotate=0x7f02009c;
        public static final int image_btn_text=0x7f02009d;
        public static final int image_btn_undo=0x7f02009e;
    }
    public static final class id {
        public static final int btn_clip=0x7f0e00cf;
        public static final int btn_text=0x7f0e00cd;
        public static final int btn_undo=0x7f0e00ca;
        public static final int cg_colors=0x7f0e00bc;
        public static final int cr_red=0x7f0e00c9;
        public static final int cr_white=0x7f0e00bd;
        public static final int et_text=0x7f0e00d3;
        public static final int ib_clip_cancel=0x7f0e00c1;
        public static final int ib_clip_done=0x7f0e00c3;
        public static final int ib_clip_rotate=0x7f0e00c0;
        public static final int image_canvas=0x7f0e00be;
        public static final int layout_op_sub=0x7f0e00c6;
        public static final int rb_arrow=0x7f0e00d2;
        public static final int rb_doodle=0x7f0e00cc;
        public static final int rb_mosaic=0x7f0e00ce;
        public static final int rb_oval=0x7f0e00d0;
        public static final int rb_rectangle=0x7f0e00d1;
        public static final int rg_modes=0x7f0e00cb;
        public static final int seekbar_size=0x7f0e00c7;
        public static final int tv_cancel=0x7f0e00c4;
        public static final int tv_clip_reset=0x7f0e00c2;
        public static final int tv_done=0x7f0e00c5;
        public static final int vs_op=0x7f0e00bf;
        public static final int vs_op_sub=0x7f0e00c8;
    }
    public static final class layout {
        public static final int image_color_layout=0x7f040037;
        public static final int image_edit_activity=0x7f040038;
        public static final int image_edit_activity1=0x7f040039;
        public static final int image_edit_clip_layout=0x7f04003a;
        public static final int image_edit_opt_layout=0x7f04003b;
        public static final int image_text_dialog=0x7f04003c;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
        public static final int ic_launcher_round=0x7f030001;
        public static final int image_ic_adjust=0x7f030002;
        public static final int image_ic_cancel=0x7f030003;
        public static final int image_ic_cancel_pressed=0x7f030004;
        public static final int image_ic_clip=0x7f030005;
        public static final int image_ic_clip_checked=0x7f030006;
        public static final int image_ic_delete=0x7f030007;
        public static final int image_ic_doodle=0x7f030008;
        public static final int image_ic_doodle_checked=0x7f030009;
        public static final int image_ic_mosaic=0x7f03000a;
        public static final int image_ic_mosaic_checked=0x7f03000b;
        public static final int image_ic_ok=0x7f03000c;
        public static final int image_ic_ok_pressed=0x7f03000d;
        public static final int image_ic_rotate=0x7f03000e;
        public static final int image_ic_rotate_pressed=0x7f03000f;
        public static final int image_ic_text=0x7f030010;
        public static final int image_ic_text_checked=0x7f030011;
        public static final int image_ic_undo=0x7f030012;
        public static final int image_ic_undo_disable=0x7f030013;
        public static final int uiimage_oval=0x7f030014;
        public static final int uiimage_oval_blue=0x7f030015;
        public static final int uiimage_point=0x7f030016;
        public static final int uiimage_point_blue=0x7f030017;
        public static final int uiimage_rect=0x7f030018;
        public static final int uiimage_rect_blue=0x7f030019;
    }
    public static final class string {
        public static final int image_all_photo=0x7f08005e;
        public static final int image_arrow=0x7f08005f;
        public static final int image_cancel=0x7f080060;
        public static final int image_clip=0x7f080061;
        public static final int image_done=0x7f080062;
        public static final int image_doodle=0x7f080063;
        public static final int image_mosaic=0x7f080064;
        public static final int image_mosaic_tip=0x7f080065;
        public static final int image_multiline=0x7f080066;
        public static final int image_original=0x7f080067;
        public static final int image_oval=0x7f080068;
        public static final int image_preview=0x7f080069;
        public static final int image_rectangle=0x7f08006a;
        public static final int image_reset=0x7f08006b;
        public static final int image_rotate=0x7f08006c;
        public static final int image_text=0x7f08006d;
        public static final int image_undo=0x7f08006e;
    }
    public static final class style {
        public static final int ImageDialogAnimation=0x7f0a00dd;
        public static final int ImageEditTheme=0x7f0a00de;
        public static final int ImageTextDialog=0x7f0a00df;
    }
    public static final class styleable {
        public static final int[] IMGColorRadio={0x7f0100ca, 0x7f0100cb};
        public static final int IMGColorRadio_image_color=0;
        public static final int IMGColorRadio_image_stroke_color=1;
    }
    public static final class anim {
        public static final int image_dialog_enter=0x7f05000e;
        public static final int image_dialog_exit=0x7f05000f;
        public static final int image_fade_in=0x7f050010;
        public static final int image_fade_out=0x7f050011;
    }
}
