package com.cylerex.chengliancar.activity;

public final class R {
    public static final class anim {
        public static final int loading_animation=0x7f040000;
    }
    public static final class attr {
        /**  圆圈图片边缘线的颜色 
         */
        public static final int border_color=0x7f010001;
        /**  圆圈图片边缘线的宽度 
         */
        public static final int border_width=0x7f010000;
     }
    public static final class color {
        public static final int adc_bg_qian=0x7f060016;
        public static final int adc_bg_shen=0x7f060017;
        public static final int adc_chejiahao=0x7f060013;
        public static final int adc_chepai=0x7f060012;
        public static final int adc_chepaileixing=0x7f060011;
        public static final int adc_chexing=0x7f060014;
        public static final int adc_weizhangtixing=0x7f060015;
        public static final int all_biaoti_one_color=0x7f060004;
        public static final int all_biaoti_three_color=0x7f060007;
        public static final int all_biaoti_two_color=0x7f060006;
        public static final int all_big_biaoti_color=0x7f060005;
        public static final int all_button_text_color=0x7f060000;
        public static final int all_ed_color=0x7f060009;
        public static final int all_ed_hint_color=0x7f060008;
        public static final int all_kuang_color=0x7f060001;
        public static final int all_kuang_n_color=0x7f060002;
        public static final int all_kuang_p_color=0x7f060003;
        public static final int bantoumingse=0x7f06000b;
        public static final int bantoumingsetwo=0x7f06000c;
        public static final int contents_text=0x7f060018;
        public static final int encode_view=0x7f060019;
        public static final int help_button_view=0x7f06001a;
        public static final int help_view=0x7f06001b;
        public static final int lanse=0x7f06000f;
        public static final int possible_result_points=0x7f06001c;
        public static final int pricecolor=0x7f06000e;
        public static final int result_image_border=0x7f06001d;
        public static final int result_minor_text=0x7f06001e;
        public static final int result_points=0x7f06001f;
        public static final int result_text=0x7f060020;
        public static final int result_view=0x7f060021;
        public static final int sbc_header_text=0x7f060022;
        public static final int sbc_header_view=0x7f060023;
        public static final int sbc_layout_view=0x7f060025;
        public static final int sbc_list_item=0x7f060024;
        public static final int sbc_page_number_text=0x7f060026;
        public static final int sbc_snippet_text=0x7f060027;
        public static final int share_text=0x7f060028;
        public static final int share_view=0x7f060029;
        public static final int status_text=0x7f06002b;
        public static final int status_view=0x7f06002a;
        public static final int titlebg=0x7f060010;
        public static final int toumingse=0x7f06000a;
        public static final int transparent=0x7f06002c;
        public static final int viewfinder_frame=0x7f06002d;
        public static final int viewfinder_laser=0x7f06002e;
        public static final int viewfinder_mask=0x7f06002f;
        /**  所有的白色字体  
         */
        public static final int white=0x7f06000d;
        public static final int grgray=0x7f060031;
        public static final int header=0x7f060030;
    }
    public static final class dimen {
        /** Default screen margins.
    */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int a_l_n=0x7f020000;
        public static final int a_l_p=0x7f020001;
        public static final int a_r_n=0x7f020002;
        public static final int a_r_p=0x7f020003;
        public static final int acw=0x7f020004;
        public static final int bao=0x7f020005;
        public static final int btn=0x7f020006;
        public static final int btn_top_add=0x7f020007;
        public static final int btn_top_del=0x7f020008;
        public static final int btn_top_set=0x7f020009;
        public static final int custem_dialog_bg=0x7f02000a;
        public static final int edit_box=0x7f02000b;
        /**  EditText文本选中框  
         */
        public static final int edit_text=0x7f02000c;
        /**  EditText文本获取焦点选中框  
         */
        public static final int edit_text_focused=0x7f02000d;
        public static final int emotionstore_progresscancelbtn=0x7f02000e;
        public static final int fanhui_n=0x7f02000f;
        public static final int gjx_byzd=0x7f020010;
        public static final int gjx_cgs=0x7f020011;
        public static final int gjx_gslk=0x7f020012;
        public static final int gjx_jjd=0x7f020013;
        public static final int gjx_jyz=0x7f020014;
        public static final int gjx_kfgz=0x7f020015;
        public static final int gjx_tcc=0x7f020016;
        public static final int guan=0x7f020017;
        public static final int guanggao=0x7f020018;
        public static final int hqyzm_btn=0x7f020019;
        public static final int hqyzm_n=0x7f02001a;
        public static final int hqyzm_p=0x7f02001b;
        public static final int ic_arrow=0x7f02001c;
        public static final int ic_launcher=0x7f02001d;
        public static final int item_selector=0x7f02001e;
        public static final int kai=0x7f02001f;
        public static final int line=0x7f020020;
        public static final int login_password=0x7f020021;
        public static final int login_tel=0x7f020022;
        public static final int main_add=0x7f020023;
        public static final int main_bbx=0x7f020024;
        public static final int main_bg=0x7f020025;
        public static final int main_cl=0x7f020026;
        public static final int main_cl_yuan=0x7f020027;
        public static final int main_gslk=0x7f020028;
        public static final int main_jz=0x7f020029;
        public static final int main_jz_yuan=0x7f02002a;
        public static final int main_msg=0x7f02002b;
        public static final int main_person_center=0x7f02002c;
        public static final int main_smnc=0x7f02002d;
        public static final int main_wzdt=0x7f02002e;
        public static final int main_yyy=0x7f02002f;
        public static final int mm_contact_title=0x7f020030;
        public static final int moren=0x7f020031;
        public static final int msg_sc=0x7f020032;
        public static final int msg_sz=0x7f020033;
        public static final int msg_wz=0x7f020034;
        public static final int msg_xt=0x7f020035;
        public static final int no_cl_kf=0x7f020036;
        public static final int no_jz_kf=0x7f020037;
        public static final int no_push_msg=0x7f020038;
        public static final int page=0x7f020039;
        public static final int page_now=0x7f02003a;
        public static final int posion=0x7f02003b;
        public static final int public_loadding=0x7f02003c;
        public static final int qianse_btn=0x7f02003d;
        public static final int qianse_button_n=0x7f02003e;
        public static final int qianse_button_p=0x7f02003f;
        public static final int scroll_bar_search_icon=0x7f020040;
        public static final int scrollbar_bg=0x7f020041;
        public static final int shake_logo_down=0x7f020042;
        public static final int shake_logo_up=0x7f020043;
        public static final int shakehideimg_man2=0x7f020044;
        public static final int show_head_toast_bg=0x7f020045;
        public static final int skyblue_platform_list_item=0x7f020046;
        public static final int skyblue_platform_list_item_selected=0x7f020047;
        public static final int skyblue_platform_list_selector=0x7f020048;
        public static final int start=0x7f020049;
        public static final int tishi=0x7f02004a;
        public static final int top_left_n=0x7f02004b;
        public static final int top_left_p=0x7f02004c;
        public static final int top_panel_btn_left_selector=0x7f02004d;
        public static final int top_right_n=0x7f02004e;
        public static final int top_right_p=0x7f02004f;
        public static final int touxiang=0x7f020050;
        public static final int xingshizheng=0x7f020051;
        public static final int yindao_1=0x7f020052;
        public static final int yindao_2=0x7f020053;
        public static final int yindao_3=0x7f020054;
        public static final int yuan=0x7f020055;
        public static final int yyy_mr_a=0x7f020056;
        public static final int yyy_mr_b=0x7f020057;
        public static final int yyy_xc_a=0x7f020058;
        public static final int yyy_xc_b=0x7f020059;
    }
    public static final class id {
        public static final int about_panel_top=0x7f08000c;
        public static final int about_phone=0x7f08000e;
        public static final int about_vername=0x7f08000d;
        public static final int action_settings=0x7f0800f7;
        public static final int add_car_btn_addCar=0x7f08001f;
        public static final int add_car_btn_chexing=0x7f080018;
        public static final int add_car_btn_delCar=0x7f080020;
        public static final int add_car_btn_left=0x7f080010;
        public static final int add_car_btn_right=0x7f080011;
        public static final int add_car_ed_car_num=0x7f080012;
        public static final int add_car_ed_chejiahao=0x7f080015;
        public static final int add_car_et_chexian=0x7f08001b;
        public static final int add_car_im_tishi=0x7f08001c;
        public static final int add_car_llay_chejiahao_left=0x7f080013;
        public static final int add_car_llay_chexian_left=0x7f080019;
        public static final int add_car_llay_chexing_left=0x7f080016;
        public static final int add_car_myslipswitch=0x7f08001e;
        public static final int add_car_panel_top=0x7f08000f;
        public static final int add_car_tv_chejiahao=0x7f080014;
        public static final int add_car_tv_chexian=0x7f08001a;
        public static final int add_car_tv_chexing=0x7f080017;
        public static final int add_carperson_btn_addCar=0x7f080028;
        public static final int add_carperson_btn_delCar=0x7f080029;
        public static final int add_carperson_ed_dabh=0x7f080024;
        public static final int add_carperson_ed_jl=0x7f080026;
        public static final int add_carperson_ed_sfzh=0x7f080023;
        public static final int add_carperson_ed_zjmc=0x7f080022;
        public static final int add_carperson_jl=0x7f080025;
        public static final int add_carperson_myslipswitch=0x7f080027;
        public static final int add_carperson_panel_top=0x7f080021;
        public static final int add_llay_tixing_left=0x7f08001d;
        public static final int auto_focus=0x7f080000;
        public static final int brand_pinpai_jiazai=0x7f08002e;
        public static final int brand_pinpai_list=0x7f08002c;
        public static final int brand_pinpai_list_item_catalog=0x7f0800a5;
        public static final int brand_pinpai_list_item_title=0x7f0800a6;
        public static final int brand_pinpai_panel_top=0x7f08002a;
        public static final int brand_pinpai_sideBar=0x7f08002d;
        public static final int btn_top_left=0x7f080048;
        public static final int btn_top_right=0x7f08004a;
        public static final int capture_all_lay=0x7f08002f;
        public static final int capture_panel_top=0x7f080032;
        public static final int car_pinpai_item_id=0x7f0800a8;
        public static final int car_pinpai_item_name=0x7f0800a7;
        public static final int car_pinpai_jiazai=0x7f080035;
        public static final int car_pinpai_listview=0x7f080034;
        public static final int car_pinpai_panel_top=0x7f080033;
        public static final int custem_dialog_cancel=0x7f0800ac;
        public static final int custem_dialog_confirm=0x7f0800ab;
        public static final int custem_dialog_text=0x7f0800aa;
        public static final int custem_dialog_title=0x7f0800a9;
        public static final int decode=0x7f080001;
        public static final int decode_failed=0x7f080002;
        public static final int decode_succeeded=0x7f080003;
        public static final int dialog_view=0x7f0800ad;
        public static final int encode_failed=0x7f080004;
        public static final int encode_succeeded=0x7f080005;
        public static final int feed_back_content=0x7f080037;
        public static final int feed_back_panel_top=0x7f080036;
        public static final int find_pwd_btn_getYzm=0x7f08003b;
        public static final int find_pwd_et_phone=0x7f080039;
        public static final int find_pwd_et_pwd=0x7f08003d;
        public static final int find_pwd_et_pwd2=0x7f08003e;
        public static final int find_pwd_et_yanzhengma=0x7f08003c;
        public static final int find_pwd_panel_top=0x7f080038;
        public static final int frameLayout1=0x7f08002b;
        public static final int gjx_panel_top=0x7f08003f;
        public static final int gjx_simage=0x7f080040;
        public static final int img=0x7f0800ae;
        public static final int launch_product_query=0x7f080006;
        public static final int linearLayout1=0x7f08003a;
        public static final int login_btn_login=0x7f080044;
        public static final int login_panel_top=0x7f080041;
        public static final int login_phone=0x7f080042;
        public static final int login_pwd=0x7f080043;
        public static final int login_tv_findpwd=0x7f080046;
        public static final int login_tv_toReg=0x7f080045;
        public static final int main_bottom_llay=0x7f080059;
        public static final int main_cl_tv_more=0x7f080064;
        public static final int main_flay_middle=0x7f08004b;
        public static final int main_img_tq=0x7f080056;
        public static final int main_jz_llay_add1=0x7f08004e;
        public static final int main_jz_llay_add2=0x7f080053;
        public static final int main_jz_llay_name1=0x7f08004c;
        public static final int main_jz_llay_name2=0x7f080051;
        public static final int main_jz_tv_info=0x7f080050;
        public static final int main_jz_tv_more=0x7f08005e;
        public static final int main_jz_tv_name1=0x7f08004d;
        public static final int main_jz_tv_name2=0x7f080052;
        public static final int main_llay_1=0x7f08004f;
        public static final int main_llay_2=0x7f080054;
        public static final int main_llay_cl_add=0x7f080060;
        public static final int main_llay_cl_info=0x7f080061;
        public static final int main_llay_jz_add=0x7f08005a;
        public static final int main_llay_jz_info=0x7f08005b;
        public static final int main_llay_tq=0x7f08005f;
        public static final int main_top_rlay=0x7f080047;
        public static final int main_tv_cl_cph=0x7f080062;
        public static final int main_tv_cl_info=0x7f080063;
        public static final int main_tv_jz_info=0x7f08005d;
        public static final int main_tv_jz_name=0x7f08005c;
        public static final int main_tv_tq1=0x7f080057;
        public static final int main_tv_tq2=0x7f080058;
        public static final int main_tv_wd=0x7f080055;
        public static final int msg_remind_btn_wcl=0x7f080065;
        public static final int msg_remind_btn_ycl=0x7f080066;
        public static final int msg_remind_list=0x7f080067;
        /**  没有计程结果  
         */
        public static final int msg_remind_llay_nodata=0x7f080068;
        public static final int msg_remind_qt_item_llay_left=0x7f0800b0;
        public static final int msg_remind_qt_item_tv_chepaihao=0x7f0800b1;
        public static final int msg_remind_qt_item_tv_jls=0x7f0800b5;
        public static final int msg_remind_qt_item_tv_syts=0x7f0800b6;
        public static final int msg_remind_qt_item_tv_time=0x7f0800b4;
        public static final int msg_remind_qt_item_tv_title=0x7f0800b3;
        public static final int msg_remind_wz_item_llay_left=0x7f0800b7;
        public static final int msg_remind_wz_item_tv_chepaihao=0x7f0800b8;
        public static final int msg_remind_wz_item_tv_fkje=0x7f0800b9;
        public static final int msg_remind_wz_item_tv_wfdz=0x7f0800bb;
        public static final int msg_remind_wz_item_tv_wfkf=0x7f0800ba;
        public static final int msg_remind_wz_item_tv_wfsj=0x7f0800bd;
        public static final int msg_remind_wz_item_tv_wfxw=0x7f0800bc;
        public static final int msg_sy_detail_llay_all=0x7f08006a;
        public static final int msg_sy_detail_llay_logo=0x7f08006b;
        public static final int msg_sy_detail_panel_top=0x7f080069;
        public static final int msg_sy_detail_tv_jls=0x7f08006f;
        public static final int msg_sy_detail_tv_name=0x7f08006c;
        public static final int msg_sy_detail_tv_syts=0x7f080070;
        public static final int msg_sy_detail_tv_time=0x7f08006e;
        public static final int msg_sy_detail_tv_title=0x7f08006d;
        public static final int msg_wz_detail_llay_all=0x7f080072;
        public static final int msg_wz_detail_panel_top=0x7f080071;
        public static final int msg_wz_detail_tv_chepaihao=0x7f080073;
        public static final int msg_wz_detail_tv_fkje=0x7f080074;
        public static final int msg_wz_detail_tv_wfdz=0x7f080076;
        public static final int msg_wz_detail_tv_wfkf=0x7f080075;
        public static final int msg_wz_detail_tv_wfsj=0x7f080078;
        public static final int msg_wz_detail_tv_wfxw=0x7f080077;
        public static final int myImageScrollView=0x7f0800e1;
        public static final int myPageControlView=0x7f0800e2;
        public static final int page0=0x7f0800a2;
        public static final int page1=0x7f0800a3;
        public static final int page2=0x7f0800a4;
        public static final int pagertitle=0x7f0800a1;
        public static final int person_center_image=0x7f08007a;
        public static final int person_center_llay_messagecount=0x7f08007d;
        public static final int person_center_panel_top=0x7f080079;
        public static final int person_center_tv_message=0x7f08007e;
        public static final int person_center_tv_name=0x7f08007b;
        public static final int person_center_tv_phone=0x7f08007c;
        public static final int preview_view=0x7f080030;
        public static final int progressBar2=0x7f08009a;
        public static final int public_web_panel_top=0x7f0800be;
        public static final int public_web_webview=0x7f0800bf;
        public static final int public_xx_web_btn_left=0x7f080080;
        public static final int public_xx_web_btn_right=0x7f080081;
        public static final int public_xx_web_webview=0x7f080082;
        public static final int push_msg_item_llay_all=0x7f0800c0;
        public static final int push_msg_item_llay_left=0x7f0800c1;
        public static final int push_msg_item_llay_logo=0x7f0800c2;
        public static final int push_msg_item_tv_content=0x7f0800c5;
        public static final int push_msg_item_tv_cph=0x7f0800c3;
        public static final int push_msg_item_tv_time=0x7f0800c4;
        public static final int push_msg_list_listview=0x7f080084;
        public static final int push_msg_list_panel_top=0x7f080083;
        public static final int qu_cp_re_it_fkje=0x7f0800cc;
        public static final int qu_cp_re_it_jkbj=0x7f0800cb;
        public static final int qu_cp_re_it_llay_all=0x7f0800c6;
        public static final int qu_cp_re_it_llay_left=0x7f0800c7;
        public static final int qu_cp_re_it_wfdz=0x7f0800c9;
        public static final int qu_cp_re_it_wfkf=0x7f0800cd;
        public static final int qu_cp_re_it_wfsj=0x7f0800c8;
        public static final int qu_cp_re_it_wfxw=0x7f0800ca;
        public static final int qu_cp_re_list=0x7f080088;
        public static final int qu_cp_re_llay_nodata=0x7f080089;
        public static final int qu_re_it_clbj=0x7f0800d3;
        public static final int qu_re_it_fkje=0x7f0800d5;
        public static final int qu_re_it_jkbj=0x7f0800d4;
        public static final int qu_re_it_llay_all=0x7f0800ce;
        public static final int qu_re_it_llay_left=0x7f0800cf;
        public static final int qu_re_it_wfdz=0x7f0800d1;
        public static final int qu_re_it_wfkf=0x7f0800d6;
        public static final int qu_re_it_wfsj=0x7f0800d0;
        public static final int qu_re_it_wfxw=0x7f0800d2;
        public static final int qu_re_list=0x7f08008d;
        public static final int qu_re_llay_nodata=0x7f08008e;
        public static final int query_cp_result_btn_wcl=0x7f080085;
        public static final int query_cp_result_btn_ycl=0x7f080086;
        public static final int query_cp_result_tv_weizhang_info=0x7f080087;
        public static final int query_result_btn_wcl=0x7f08008a;
        public static final int query_result_btn_ycl=0x7f08008b;
        public static final int query_result_tv_weizhang_info=0x7f08008c;
        public static final int quit=0x7f080007;
        public static final int reg_btn_reg=0x7f080095;
        public static final int reg_btn_yzm=0x7f080091;
        public static final int reg_et_phone=0x7f080090;
        public static final int reg_et_pwd=0x7f080093;
        public static final int reg_et_pwd2=0x7f080094;
        public static final int reg_et_yanzhengma=0x7f080092;
        public static final int reg_panel_top=0x7f08008f;
        public static final int remind_cp_set_bianji=0x7f0800db;
        public static final int remind_cp_set_list=0x7f080097;
        public static final int remind_cp_set_llay_all=0x7f0800d7;
        public static final int remind_cp_set_llay_left=0x7f0800d8;
        public static final int remind_cp_set_myslipswitch=0x7f0800dc;
        public static final int remind_cp_set_panel_top=0x7f080096;
        public static final int remind_cp_set_sfzh=0x7f0800da;
        public static final int remind_cp_set_xm=0x7f0800d9;
        public static final int remind_set_bianji=0x7f0800b2;
        public static final int remind_set_chepaihao=0x7f0800df;
        public static final int remind_set_list=0x7f080099;
        public static final int remind_set_llay_all=0x7f0800dd;
        public static final int remind_set_llay_left=0x7f0800de;
        public static final int remind_set_myslipswitch=0x7f0800e0;
        public static final int remind_set_panel_top=0x7f080098;
        public static final int restart_preview=0x7f080008;
        public static final int return_scan_result=0x7f080009;
        public static final int search_book_contents_failed=0x7f08000a;
        public static final int search_book_contents_succeeded=0x7f08000b;
        public static final int set_lay=0x7f08007f;
        public static final int shakeBg=0x7f0800e6;
        public static final int shakeImgDown=0x7f0800e8;
        public static final int shakeImgUp=0x7f0800e7;
        public static final int shake_llay_mryh=0x7f0800f3;
        public static final int shake_llay_xc=0x7f0800f1;
        public static final int shake_llay_yyy_jg=0x7f0800ea;
        public static final int shake_middle=0x7f0800e5;
        public static final int shake_rlay_jz=0x7f0800e9;
        public static final int shake_top=0x7f0800e4;
        public static final int shake_tv_jl=0x7f0800f0;
        public static final int shake_tv_mryh=0x7f0800f4;
        public static final int shake_tv_product_ls_price=0x7f0800ee;
        public static final int shake_tv_product_name=0x7f0800eb;
        public static final int shake_tv_product_price=0x7f0800ec;
        public static final int shake_tv_shop_add=0x7f0800ef;
        public static final int shake_tv_shop_name=0x7f0800ed;
        public static final int shake_tv_xc=0x7f0800f2;
        public static final int textView1=0x7f08009b;
        public static final int tipTextView=0x7f0800af;
        public static final int toast_message=0x7f0800f5;
        public static final int tv_title=0x7f0800e3;
        public static final int tv_top_center=0x7f080049;
        public static final int update_pwd_panel_top=0x7f08009c;
        public static final int update_pwd_pwd1=0x7f08009d;
        public static final int update_pwd_pwd2=0x7f08009e;
        public static final int update_pwd_pwd3=0x7f08009f;
        public static final int viewfinder_view=0x7f080031;
        public static final int web_webview=0x7f0800f6;
        public static final int whatsnew_viewpager=0x7f0800a0;
     }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_add_car=0x7f030001;
        public static final int activity_add_carperson=0x7f030002;
        public static final int activity_brand_pinpai=0x7f030003;
        public static final int activity_capture=0x7f030004;
        public static final int activity_car_pinpai=0x7f030005;
        public static final int activity_feed_back=0x7f030006;
        public static final int activity_find_pwd=0x7f030007;
        public static final int activity_gongjuxiang=0x7f030008;
        public static final int activity_login=0x7f030009;
        public static final int activity_main=0x7f03000a;
        public static final int activity_main_test=0x7f03000b;
        public static final int activity_main_testt=0x7f03000c;
        public static final int activity_msg_remind=0x7f03000d;
        public static final int activity_msg_sy_detail=0x7f03000e;
        public static final int activity_msg_wz_detail=0x7f03000f;
        public static final int activity_person_center=0x7f030010;
        public static final int activity_prompt=0x7f030011;
        public static final int activity_public_xx_web=0x7f030012;
        public static final int activity_push_msg_list=0x7f030013;
        public static final int activity_query_carperson_results=0x7f030014;
        public static final int activity_query_results=0x7f030015;
        public static final int activity_reg=0x7f030016;
        public static final int activity_remind_carperson_set=0x7f030017;
        public static final int activity_remind_set=0x7f030018;
        public static final int activity_start=0x7f030019;
        public static final int activity_update_pwd=0x7f03001a;
        public static final int activity_whatsnew=0x7f03001b;
        public static final int brand_list_position=0x7f03001c;
        public static final int brand_pinpai_list_item=0x7f03001d;
        public static final int car_pinpai_item=0x7f03001e;
        public static final int custem_dialog=0x7f03001f;
        public static final int loading_dialog=0x7f030020;
        public static final int msg_remind_qt_item=0x7f030021;
        public static final int msg_remind_wz_item=0x7f030022;
        public static final int public_web=0x7f030023;
        public static final int push_msg_item=0x7f030024;
        public static final int query_carperson_results_item=0x7f030025;
        public static final int query_results_item=0x7f030026;
        public static final int remind_carperson_set_item=0x7f030027;
        public static final int remind_set_item=0x7f030028;
        public static final int scroll_image=0x7f030029;
        public static final int shake_activity=0x7f03002a;
        public static final int toast=0x7f03002b;
        public static final int top_panle_left_back=0x7f03002c;
        public static final int web=0x7f03002d;
        public static final int whats1=0x7f03002e;
        public static final int whats2=0x7f03002f;
        public static final int whats3=0x7f030030;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        /**  专门放一个银联的秘钥  
         */
        public static final int unionpay_key=0x7f050001;
    }
    public static final class string {
        public static final int action_settings=0x7f090001;
        public static final int app_name=0x7f090000;
        public static final int netNull=0x7f090002;
    }
    public static final class style {
        /** 
        Base application theme.
    */
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int ImageTishi=0x7f0a0001;
        public static final int loading_dialog=0x7f0a0000;
     }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_color com.cylerex.chengliancar.activity:border_color}</code></td><td> 圆圈图片边缘线的颜色 </td></tr>
           <tr><td><code>{@link #CircleImageView_border_width com.cylerex.chengliancar.activity:border_width}</code></td><td> 圆圈图片边缘线的宽度 </td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.cylerex.chengliancar.activity.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".

          @attr name com.cylerex.chengliancar.activity:border_color
        */
        public static final int CircleImageView_border_color=1;
        /**
          <p>This symbol is the offset where the {@link com.cylerex.chengliancar.activity.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
abbreviation for the unit type, such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and
mm (millimeters).

          @attr name com.cylerex.chengliancar.activity:border_width
        */
        public static final int CircleImageView_border_width=0;
    };
}
