package rendavik.cs.com.rendavik;

public final class R {

    public static final class style {
        public static final int MyDialogStyle = 2131296256;
        public static final int NotAnimationDialogStyle = 2131296257;
        public static final int cs_loading_dialog = 2131296258;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int request_error = 2131230721;
        public static final int service_error = 2131230722;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
        public static final int icon = 2130903041;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2130968576;
        public static final int cs_dialog_bulletin = 2130968577;
        public static final int cs_exit = 2130968578;
        public static final int cs_loading_dialog = 2130968579;
        public static final int cs_pay_dialog = 2130968580;
        public static final int cs_screenshot = 2130968581;
        public static final int cs_show_gitcode = 2130968582;
        public static final int exit_webview_layout = 2130968583;
        public static final int toast = 2130968584;
        public static final int webview_layout = 2130968585;

        private layout() {
        }
    }

    public static final class id {
        public static final int activity_main = 2131361792;
        public static final int agreement_title = 2131361825;
        public static final int back = 2131361826;
        public static final int btn_click = 2131361801;
        public static final int btn_exit = 2131361807;
        public static final int bulletin_title = 2131361795;
        public static final int cs_bulletin_close = 2131361797;
        public static final int dialog_view = 2131361808;
        public static final int im_loding = 2131361809;
        public static final int imageView = 2131361828;
        public static final int iv = 2131361802;
        public static final int iv_exit_close = 2131361804;
        public static final int iv_welcome = 2131361794;
        public static final int ll_account = 2131361813;
        public static final int ll_btn = 2131361822;
        public static final int ll_password = 2131361815;
        public static final int ll_webview = 2131361805;
        public static final int message = 2131361829;
        public static final int rl_cancel = 2131361830;
        public static final int sl_view = 2131361798;
        public static final int textView = 2131361816;
        public static final int textView1 = 2131361827;
        public static final int tipTextView = 2131361810;
        public static final int tv_account = 2131361814;
        public static final int tv_cancel = 2131361831;
        public static final int tv_cancle = 2131361824;
        public static final int tv_gamemsg = 2131361818;
        public static final int tv_gitcode = 2131361820;
        public static final int tv_gitdes = 2131361821;
        public static final int tv_gittitle = 2131361819;
        public static final int tv_password = 2131361817;
        public static final int tv_submit = 2131361823;
        public static final int tv_title = 2131361812;
        public static final int txt_bulletin = 2131361799;
        public static final int txt_bulletin_title = 2131361796;
        public static final int view = 2131361803;
        public static final int wb_notice = 2131361800;
        public static final int webview = 2131361793;
        public static final int wv_exit = 2131361806;
        public static final int wv_pay = 2131361811;

        private id() {
        }
    }

    public static final class drawable {
        public static final int account = 2130837504;
        public static final int bg = 2130837505;
        public static final int cs_btn_style = 2130837506;
        public static final int cs_btn_white_style = 2130837507;
        public static final int cs_bulletin_close = 2130837508;
        public static final int cs_close = 2130837509;
        public static final int cs_d_notice = 2130837510;
        public static final int cs_loading = 2130837511;
        public static final int cs_login_dialog_backgroud = 2130837512;
        public static final int cs_login_style = 2130837513;
        public static final int cs_logo = 2130837514;
        public static final int cs_txt_bulletin = 2130837515;
        public static final int cs_white_back = 2130837516;
        public static final int icon = 2130837517;
        public static final int input = 2130837518;
        public static final int notice = 2130837519;
        public static final int pass = 2130837520;
        public static final int toaststyle = 2130837521;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;

        private dimen() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131165184;
        public static final int colorPrimary = 2131165185;
        public static final int colorPrimaryDark = 2131165186;

        private color() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class anim {
        public static final int cs_loading_animation = 2131034112;

        private anim() {
        }
    }

    private R() {
    }
}
