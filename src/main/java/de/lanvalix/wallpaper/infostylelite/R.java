package de.lanvalix.wallpaper.infostylelite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int brightnessbar=0x7f020000;
        public static final int colorbar=0x7f020001;
        public static final int ic_facebook=0x7f020002;
        public static final int ic_gallery=0x7f020003;
        public static final int ic_gallery_disabled=0x7f020004;
        public static final int ic_mail=0x7f020005;
        public static final int ic_market=0x7f020006;
        public static final int ic_reset=0x7f020007;
        public static final int ic_sky=0x7f020008;
        public static final int ic_wall=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int img_sky=0x7f02000b;
        public static final int img_wall=0x7f02000c;
        public static final int innershadow=0x7f02000d;
        public static final int thumb=0x7f02000e;
        public static final int transparentbar=0x7f02000f;
    }
    public static final class id {
        public static final int GalleryButton=0x7f060008;
        public static final int GalleryButtonHint=0x7f060007;
        public static final int SkyButton=0x7f060006;
        public static final int WallButton=0x7f060005;
        public static final int addLinearLayout=0x7f060001;
        public static final int imageView1=0x7f060002;
        public static final int linearLayout1=0x7f060004;
        public static final int mainLinearLayout=0x7f060003;
        public static final int pageLinearLayout=0x7f060000;
    }
    public static final class layout {
        public static final int infostyle_main_settings=0x7f030000;
        public static final int selectbackgroundimage=0x7f030001;
    }
    public static final class string {
        public static final int battery=0x7f050002;
        public static final int date=0x7f050003;
        public static final int description=0x7f050001;
        public static final int set_bgimage_summery=0x7f05001a;
        public static final int set_bgimage_title=0x7f050019;
        public static final int set_brightnessinfo=0x7f050020;
        public static final int set_cat_backgroundimage=0x7f050018;
        public static final int set_cat_reset=0x7f05001c;
        public static final int set_cat_tellandby=0x7f05001b;
        public static final int set_catelemts_title=0x7f05000d;
        public static final int set_cattxtstyle_title=0x7f050013;
        public static final int set_chooseFromGallery=0x7f05001e;
        public static final int set_fontcolor_summery=0x7f050017;
        public static final int set_fontcolor_title=0x7f050016;
        public static final int set_fontsize_summery=0x7f050014;
        public static final int set_fontsize_title=0x7f050015;
        public static final int set_gallerybuttonhint=0x7f05001d;
        public static final int set_mail_body=0x7f05002b;
        public static final int set_mail_subject=0x7f05002a;
        public static final int set_mailafriend=0x7f050023;
        public static final int set_no=0x7f05002e;
        public static final int set_nobrowser=0x7f050027;
        public static final int set_nomailclient=0x7f050028;
        public static final int set_nomarket=0x7f050026;
        public static final int set_reset_summery=0x7f050022;
        public static final int set_reset_title=0x7f050021;
        public static final int set_resetquestion=0x7f05002c;
        public static final int set_sendmail=0x7f050029;
        public static final int set_shareonfacebook=0x7f050024;
        public static final int set_showbattery_summery=0x7f050011;
        public static final int set_showbattery_title=0x7f05000b;
        public static final int set_showdate_summery=0x7f05000e;
        public static final int set_showdate_title=0x7f050008;
        public static final int set_showsignal_summery=0x7f050010;
        public static final int set_showsignal_title=0x7f05000a;
        public static final int set_showtime_summery=0x7f05000f;
        public static final int set_showtime_title=0x7f050009;
        public static final int set_showtraffic_summery=0x7f050012;
        public static final int set_showtraffic_title=0x7f05000c;
        public static final int set_transperency=0x7f05001f;
        public static final int set_upgrade=0x7f050025;
        public static final int set_yes=0x7f05002d;
        public static final int settings_title=0x7f050007;
        public static final int signal=0x7f050005;
        public static final int time=0x7f050004;
        public static final int title=0x7f050000;
        public static final int traffic=0x7f050006;
    }
    public static final class xml {
        public static final int infostyle=0x7f040000;
    }
}
