package com.obbedor.wise.seller.clothes;

public final class R {
    public static final class drawable {
        /** Drawable resource ID
        */
        public static final int shopper_icon=0x7f02026d;
        public static final int reward_item_icon=0x7f02023f;
        public static final int reward_list_top_icon=0x7f020240;
        public static final int right_arrow_white=0x7f020241;
        public static final int round_corner_rectangle_shape=0x7f020242;
        public static final int sale_icon=0x7f020243;
        public static final int sale_order_tips=0x7f020244;
        public static final int sales_pro_item_bg=0x7f020245;
        public static final int save_btn_bg=0x7f020246;
        public static final int scan_back_btn=0x7f020247;
        public static final int seach_btn=0x7f020248;
        public static final int seach_btn_n=0x7f020249;
        public static final int seach_btn_s=0x7f02024a;
        public static final int search_arrow_down=0x7f02024b;
        public static final int search_arrow_up=0x7f02024c;
        public static final int search_bg=0x7f02024d;
        public static final int search_bg_icon=0x7f02024e;
        public static final int search_bg_n=0x7f02024f;
        public static final int search_bg_s=0x7f020250;
        public static final int search_btn=0x7f020251;
        public static final int search_clear=0x7f020252;
        public static final int search_finish=0x7f020253;
        public static final int search_green_icon=0x7f020254;
        public static final int search_green_icon_n=0x7f020255;
        public static final int search_green_icon_s=0x7f020256;
        public static final int search_icon=0x7f020257;
        public static final int search_left_btn=0x7f020258;
        public static final int search_left_btn_n=0x7f020259;
        public static final int search_left_btn_s=0x7f02025a;
        public static final int search_right_btn=0x7f02025b;
        public static final int search_right_btn_n=0x7f02025c;
        public static final int search_right_btn_s=0x7f02025d;
        public static final int seed_user_bg=0x7f02025e;
        public static final int seekbar_style=0x7f02025f;
        public static final int select=0x7f020260;
        public static final int select_menu=0x7f020261;
        public static final int select_n=0x7f020262;
        public static final int select_other_type=0x7f020263;
        public static final int select_rank=0x7f020264;
        public static final int select_rank_blue=0x7f020265;
        public static final int select_s=0x7f020266;
        public static final int serial_yang_jiao_fu=0x7f020267;
        public static final int service_icon=0x7f020268;
        public static final int shadow=0x7f020269;
        public static final int shape=0x7f02026a;
        public static final int shape_multi_picture=0x7f02026b;
        public static final int share_icon=0x7f02026c;
        public static final int short_btn_false=0x7f02026e;
        public static final int short_btn_true=0x7f02026f;
        public static final int shouru=0x7f020270;
        public static final int shouru_writeback=0x7f020271;
        public static final int show=0x7f020272;
        public static final int show_account=0x7f020273;
        public static final int show_account_btn_bg=0x7f020274;
        public static final int show_account_btn_n=0x7f020275;
        public static final int show_account_btn_s=0x7f020276;
        public static final int show_password=0x7f020277;
        public static final int show_s=0x7f020278;
        public static final int show_setting_bar_icon=0x7f020279;
        public static final int show_setting_icon=0x7f02027a;
        public static final int single_line_bg=0x7f02027b;
        public static final int single_property_bg=0x7f02027c;
        public static final int sliding_menu_account_icon=0x7f02027d;
        public static final int sliding_menu_base_icon=0x7f02027e;
        public static final int sliding_menu_home_icon=0x7f02027f;
        public static final int sliding_menu_service_icon=0x7f020280;
        public static final int sliding_menu_setting_icon=0x7f020281;
        public static final int sliding_menu_sy_icon=0x7f020282;
        public static final int sliding_menu_waring_icon=0x7f020283;
        public static final int sms=0x7f020284;
        public static final int splash_bg=0x7f020285;
        public static final int splash_bg_yz=0x7f020286;
        public static final int splash_progress_bar=0x7f020287;
        public static final int step_n=0x7f020288;
        public static final int step_s=0x7f020289;
        public static final int supplier=0x7f02028a;
        public static final int sys_exit=0x7f02028b;
        public static final int sys_loginout=0x7f02028c;
        public static final int tab_bg_new=0x7f02028d;
        public static final int text_click_color=0x7f02028e;
        public static final int timeleft=0x7f02028f;
        public static final int timeright=0x7f020290;
        public static final int tip1=0x7f020291;
        public static final int tip2=0x7f020292;
        public static final int tip3=0x7f020293;
        public static final int tip_bg=0x7f020294;
        public static final int tip_icon=0x7f020295;
        public static final int tip_text_bg=0x7f020296;
        public static final int tips_red_dot=0x7f020297;
        public static final int title_add_btn=0x7f020298;
        public static final int title_btn_bg=0x7f020299;
        public static final int title_class_btn=0x7f02029a;
        public static final int title_close=0x7f02029b;
        public static final int title_copy_btn=0x7f02029c;
        public static final int title_edit_btn=0x7f02029d;
        public static final int title_filter_btn=0x7f02029e;
        public static final int title_finish_btn=0x7f02029f;
        public static final int title_finish_btn_gray=0x7f0202a0;
        public static final int title_info_btn=0x7f0202a1;
        public static final int title_locked_btn=0x7f0202a2;
        public static final int title_locked_n=0x7f0202a3;
        public static final int title_locked_s=0x7f0202a4;
        public static final int title_menu=0x7f0202a5;
        public static final int title_more_btn=0x7f0202a6;
        public static final int title_next_btn=0x7f0202a7;
        public static final int title_next_unavailabe_btn=0x7f0202a8;
        public static final int title_pay_finish_btn=0x7f0202a9;
        public static final int title_preview_btn=0x7f0202aa;
        public static final int title_print_btn=0x7f0202ab;
        public static final int title_product_package_btn=0x7f0202ac;
        public static final int title_save_btn=0x7f0202ad;
        public static final int title_search_btn=0x7f0202ae;
        public static final int title_share_btn=0x7f0202af;
        public static final int title_unclock_n=0x7f0202b0;
        public static final int title_unclock_s=0x7f0202b1;
        public static final int title_unclocked_btn=0x7f0202b2;
        public static final int toast_bg=0x7f0202b3;
        public static final int top_bg=0x7f0202b4;
        public static final int top_quick_btn=0x7f0202b5;
        public static final int top_search=0x7f0202b6;
        public static final int top_search_input_bg=0x7f0202b7;
        public static final int top_setting=0x7f0202b8;
        public static final int transfer=0x7f0202b9;
        public static final int transfer_write_back=0x7f0202ba;
        public static final int transparent=0x7f0202bb;
        public static final int turn_buy=0x7f0202bc;
        public static final int turn_buy_n=0x7f0202bd;
        public static final int turn_buy_s=0x7f0202be;
        public static final int un_checked=0x7f0202bf;
        public static final int unable=0x7f0202c0;
        public static final int uncheck=0x7f0202c1;
        public static final int unchecked=0x7f0202c2;
        public static final int unlock_btn=0x7f0202c3;
        public static final int unlock_btn_n=0x7f0202c4;
        public static final int unlock_btn_s=0x7f0202c5;
        public static final int unlocked=0x7f0202c6;
        public static final int update_product_stock=0x7f0202c7;
        public static final int update_product_stock_progress_bar=0x7f0202c8;
        public static final int user_count_btn=0x7f0202c9;
        public static final int user_select=0x7f0202ca;
        public static final int version_character=0x7f0202cb;
        public static final int violet_dot=0x7f0202cc;
        public static final int warining_icon=0x7f0202cd;
        public static final int web_dd_icon=0x7f0202ce;
        public static final int wechat=0x7f0202cf;
        public static final int weibo=0x7f0202d0;
        public static final int weibo_image=0x7f0202d1;
        public static final int weixin_btn_bg=0x7f0202d2;
        public static final int weixin_btn_n=0x7f0202d3;
        public static final int weixin_btn_s=0x7f0202d4;
        public static final int wheel_bg=0x7f0202d5;
        public static final int wheel_val=0x7f0202d6;
        public static final int white_corner_bg=0x7f0202d7;
        public static final int white_gray_btn_bg=0x7f0202d8;
        public static final int white_gray_btn_bg_n=0x7f0202d9;
        public static final int white_gray_btn_bg_s=0x7f0202da;
        public static final int yellow_bar_left_round=0x7f0202db;
        public static final int yellow_bg=0x7f0202dc;
        public static final int yellow_btn=0x7f0202dd;
        public static final int yellow_btn_pressed=0x7f0202de;
        public static final int yellow_corner_round_circle_bg=0x7f0202df;
        public static final int yellow_dot=0x7f0202e0;
        public static final int yellow_text_bg=0x7f0202e1;
        public static final int yijian_icon=0x7f0202e2;
        public static final int you_zan_check=0x7f0202e3;
        public static final int you_zan_connection_status_expired=0x7f0202e4;
        public static final int you_zan_connection_status_expiring=0x7f0202e5;
        public static final int you_zan_connection_status_granted=0x7f0202e6;
        public static final int you_zan_connetion_tips=0x7f0202e7;
        public static final int you_zan_logo=0x7f0202e8;
        public static final int you_zan_progress_bar=0x7f0202e9;
        public static final int z_arrow_down=0x7f0202ea;
        public static final int z_arrow_up=0x7f0202eb;
        public static final int zhichu=0x7f0202ec;
        public static final int zhichu_writeback=0x7f0202ed;
        public static final int zoom1=0x7f0202ee;
        public static final int zoom2=0x7f0202ef;
    }
    public static final class dimen {
        /** Default screen margins.
        */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int main_slidingmenu_offset=0x7f060002;
        public static final int shadow_width=0x7f060003;
        public static final int slidingmenu_offset=0x7f060004;
    }
    public static final class color {
        /** BarChart 底线颜色
        */
        public static final int BarChart_light_gray=0x7f080000;
        public static final int BarChart_x_text=0x7f080001;
        public static final int BarChart_y_text=0x7f080002;
        /** 关于界面的label竖杠颜色
        */
        public static final int about_label=0x7f080003;
        /** 关于界面的值颜色
        */
        public static final int about_value=0x7f080004;
        /** 颜色选中边框颜色
        */
        public static final int add_color=0x7f080005;
        /** 商品管理 - 添加商品白色背景
        */
        public static final int add_product=0x7f080006;
        /** 商品管理 - 自定义弹出视图样式 - 浅灰色1
        */
        public static final int add_product_p=0x7f080007;
        /** 首页快捷按键颜色。
        */
        public static final int add_quick_s=0x7f080008;
        /** 提示窗口btn颜色
        */
        public static final int alert_btn_text_n=0x7f080009;
        /** 提示窗口btn颜色
        */
        public static final int alert_btn_text_s=0x7f08000a;
        /** 提示窗口横向分割线颜色
        */
        public static final int alert_content_line=0x7f08000b;
        /** 提示窗口内容颜色
        */
        public static final int alert_content_text=0x7f08000c;
        /** 提示窗口标题颜色
        */
        public static final int alert_content_title=0x7f08000d;
        /** 图表辅助线颜色
        */
        public static final int barchart_grid_color=0x7f08000e;
        /** 淡黄色代表高亮点
        */
        public static final int barchart_highlite_color=0x7f08000f;
        /** 深黄色代表非高亮点
        */
        public static final int barchart_not_highlite_color=0x7f080010;
        /** 黑色
        */
        public static final int black=0x7f080011;
        /** 主导航条文字颜色
        */
        public static final int block_title=0x7f080012;
        /** 重要信息，蓝色
        */
        public static final int blue=0x7f080013;
        /** 蓝色二级，用于按钮选中及背景
        */
        public static final int blue_level_two=0x7f080014;
        /** 主界面，顶部工具条line颜色
        */
        public static final int bottom_bar_top_line=0x7f080015;
        /** bottom bar bg
        */
        public static final int bottom_bg=0x7f080016;
        /** 底部功能按钮颜色
        */
        public static final int bottom_btn_color=0x7f080017;
        /** 功能键，取消(未选中颜色)
        */
        public static final int btn_cancel=0x7f080018;
        /** 功能键，蓝色，未选中
        */
        public static final int btn_enable_color=0x7f080019;
        /** 纵向分割线颜色
        */
        public static final int btn_line_color=0x7f08001a;
        /** 功能键，蓝色，选中
        */
        public static final int btn_select_color=0x7f08001b;
        /** 功能键，红色
        */
        public static final int btn_select_delete=0x7f08001c;
        /** 图片预览删除颜色
        */
        public static final int btn_select_photo=0x7f08001d;
        /** 功能键，选中时背景
        */
        public static final int cancel_btn_color=0x7f08001e;
        /** cancel_btn 按下颜色
        */
        public static final int cancel_btn_color_pressed=0x7f08001f;
        public static final int cancel_btn_text_color=0x7f080020;
        /** 添加颜色y页面清除按钮
        */
        public static final int clear_n=0x7f080021;
        /** 库存量
        */
        public static final int color_size_highlight=0x7f080022;
        /** 绑定有赞按钮选中的颜色
        */
        public static final int connect_you_zan_button_selected=0x7f080023;
        /** 绑定有赞按钮未选中的颜色
        */
        public static final int connect_you_zan_button_unselected=0x7f080024;
        /** 聊天内容，浅黑色
        */
        public static final int contents_text=0x7f080025;
        public static final int deepblue=0x7f080026;
        /** 在商品管理多选时候，用作删除确认删除按钮的颜色
        */
        public static final int delete_text_color=0x7f080027;
        /** 详情界面的边线颜色
        */
        public static final int detail_content=0x7f080028;
        /** 详情界面的label竖杠颜色
        */
        public static final int detail_label=0x7f080029;
        /** 详情界面的分割线颜色
        */
        public static final int detail_line=0x7f08002a;
        /** 弹出视图背景颜色
        */
        public static final int dialog_bg=0x7f08002b;
        public static final int dimgray=0x7f08002c;
        public static final int employee_01=0x7f08002d;
        public static final int employee_02=0x7f08002e;
        public static final int employee_03=0x7f08002f;
        public static final int employee_04=0x7f080030;
        public static final int employee_05=0x7f080031;
        public static final int employee_06=0x7f080032;
        /** Part of the background of the two-dimension picture scanning window
        */
        public static final int encode_view=0x7f080033;
        /** 过滤界面背景颜色
        */
        public static final int filter_bg=0x7f080034;
        /** 过滤界面内容分类标题颜色
        */
        public static final int filter_field_label=0x7f080035;
        /** 过滤界面删除按钮背景 - 正常
        */
        public static final int filter_finish_n_bg=0x7f080036;
        /** 过滤界面删除按钮背景 - 选中
        */
        public static final int filter_finish_s_bg=0x7f080037;
        /** 过滤界面的表单名称颜色。
        */
        public static final int filter_form_title_text=0x7f080038;
        /** 过滤界面自定义输入文本颜色。
        */
        public static final int filter_input_text=0x7f080039;
        /** 过滤界面名称背景颜色
        */
        public static final int filter_item_bg=0x7f08003a;
        /** 过滤界面内容颜色
        */
        public static final int filter_item_value=0x7f08003b;
        /** 过滤界面列表背景颜色
        */
        public static final int filter_list_bg=0x7f08003c;
        /** 过滤界面标题背景颜色
        */
        public static final int filter_title=0x7f08003d;
        /** 过滤界面完成按钮文字颜色
        */
        public static final int filter_title_finish=0x7f08003e;
        /** 过滤界面标题颜色
        */
        public static final int filter_title_text=0x7f08003f;
        /** 表单按钮颜色
        */
        public static final int form_button_text=0x7f080040;
        /** 表单项横向分割线颜色
        */
        public static final int form_content_line=0x7f080041;
        /** 表单项提示颜色
        */
        public static final int form_hint_value=0x7f080042;
        /** 表单项输入颜色
        */
        public static final int form_input=0x7f080043;
        /** 表单项标题颜色。
        */
        public static final int form_label=0x7f080044;
        /** 表单输入框选择框顶部横线颜色。
        */
        public static final int form_top_line=0x7f080045;
        /** 表单项备注颜色。
        */
        public static final int form_value=0x7f080046;
        /** 模块选中和上面的字体色
        */
        public static final int fram_gray_color=0x7f080047;
        public static final int gray=0x7f080048;
        /** 背景颜色
        */
        public static final int gray_bg=0x7f080049;
        /** 未选中状态的按钮颜色
        */
        public static final int gray_btn_bg=0x7f08004a;
        public static final int gray_color1=0x7f08004b;
        /** 不可用背景颜色
        */
        public static final int gray_unable_bg=0x7f08004c;
        /** 不可用
        */
        public static final int gray_unable_text=0x7f08004d;
        public static final int green=0x7f08004e;
        public static final int green_p=0x7f08004f;
        /** Help button view text color
        */
        public static final int help_button_view=0x7f080050;
        /** Help view text color
        */
        public static final int help_view=0x7f080051;
        public static final int highlight_blue=0x7f080052;
        /** 输入框提示文字颜色
        */
        public static final int input_hint_color=0x7f080053;
        /** 表单项，数量文字颜色
        */
        public static final int item_input_count_color=0x7f080054;
        /** 添加月详细进或出页面，收款/付款账户条目背景色
        */
        public static final int item_no_select_bg=0x7f080055;
        /** 选中状态背景颜色
        */
        public static final int item_select_bg=0x7f080056;
        /** label blok color
        */
        public static final int label_block_color=0x7f080057;
        /** 蓝色
        */
        public static final int light_blue=0x7f080058;
        public static final int light_blue1=0x7f080059;
        /** 图表上，柱或饼label字体颜色
        */
        public static final int light_gray=0x7f08005a;
        /** 库存量为负数的时候
        */
        public static final int light_red=0x7f08005b;
        public static final int lightblue=0x7f08005c;
        /** 诊断时间段选择卡片 高度边线
        */
        public static final int lightgray=0x7f08005d;
        /** main main screen chartview
        */
        public static final int line_chart_color=0x7f08005e;
        public static final int line_chart_nine=0x7f08005f;
        public static final int link_color=0x7f080060;
        /** 底部color
        */
        public static final int list_item_bottom=0x7f080061;
        /** 底部时间颜色
        */
        public static final int list_item_date_text=0x7f080062;
        /** label默认色
        */
        public static final int list_item_label=0x7f080063;
        /** 字体颜色
        */
        public static final int list_item_money_text=0x7f080064;
        public static final int list_item_not_writeBack_money=0x7f080065;
        public static final int list_item_sale_pro_text=0x7f080066;
        public static final int list_item_text=0x7f080067;
        public static final int list_item_title=0x7f080068;
        public static final int list_item_writeBack_money=0x7f080069;
        public static final int list_item_writeBack_title=0x7f08006a;
        /** 列表加载。
        */
        public static final int list_loading=0x7f08006b;
        /** 登录按钮文字色
        */
        public static final int login_btn=0x7f08006c;
        /** 登录界面快速登录按钮颜色
        */
        public static final int login_link=0x7f08006d;
        public static final int login_text=0x7f08006e;
        public static final int main_bg=0x7f08006f;
        /** main menu first group 背景颜色
        */
        public static final int main_menu_bg=0x7f080070;
        public static final int main_menu_bg_top=0x7f080071;
        public static final int main_menu_blue=0x7f080072;
        public static final int main_menu_des=0x7f080073;
        public static final int main_menu_green=0x7f080074;
        public static final int main_menu_name=0x7f080075;
        public static final int main_menu_orange=0x7f080076;
        /** main menu second group 背景颜色
        */
        public static final int main_menu_second_level_bg=0x7f080077;
        /** 快捷菜单文字颜色。
        */
        public static final int main_quick_text=0x7f080078;
        /** 主界面搜索框背景正常颜色
        */
        public static final int main_search_background_n=0x7f080079;
        /** 主界面搜索框背景选中颜色
        */
        public static final int main_search_background_s=0x7f08007a;
        /** 滑动菜单背景
        */
        public static final int main_slide_bg=0x7f08007b;
        /** 滑动菜单分割线
        */
        public static final int main_slide_line=0x7f08007c;
        /** 滑动菜单字体色
        */
        public static final int main_sliding_menu_text=0x7f08007d;
        /** split line
        */
        public static final int main_split_line=0x7f08007e;
        /** 首页文字颜色。
        */
        public static final int main_text_1=0x7f08007f;
        /** 菜单第一级分组颜色
        */
        public static final int menu_list_label=0x7f080080;
        /** 必输颜色
        */
        public static final int mustinputyellow=0x7f080081;
        /** 折线图上非被选中的支直线上点颜色
        */
        public static final int no_click_color=0x7f080082;
        /** 表明状态
        */
        public static final int no_color=0x7f080083;
        /** fontColor
        */
        public static final int not_read=0x7f080084;
        public static final int orange=0x7f080085;
        /** 画线
        */
        public static final int pic_line_color=0x7f080086;
        /** 画线错误颜色
        */
        public static final int pic_line_error_color=0x7f080087;
        /** Color of possible result points in the two-dimension picture scanning window
        */
        public static final int possible_result_points=0x7f080088;
        public static final int purple=0x7f080089;
        /** 快捷菜单分割线颜色。
        */
        public static final int quick_menu_bottom_line=0x7f08008a;
        /** 快捷按键删除按钮颜色。
        */
        public static final int quick_menu_delete_n=0x7f08008b;
        /** 快捷按键删除按钮颜色。
        */
        public static final int quick_menu_delete_s=0x7f08008c;
        /** 快捷菜单备注文字颜色。
        */
        public static final int quick_menu_text_content=0x7f08008d;
        /** 快捷菜单名称文字颜色。
        */
        public static final int quick_menu_text_title=0x7f08008e;
        /** 顶部归类正常时颜色
        */
        public static final int quick_menu_top_n=0x7f08008f;
        /** 顶部归类选中时颜色
        */
        public static final int quick_menu_top_s=0x7f080090;
        /** 重新连接有赞按钮选中的颜色
        */
        public static final int reconnect_you_zan_button_selected=0x7f080091;
        /** 重新连接有赞按钮未选中的颜色
        */
        public static final int reconnect_you_zan_button_unselected=0x7f080092;
        public static final int red=0x7f080093;
        public static final int register=0x7f080094;
        public static final int rember_password=0x7f080095;
        /** 收支报表
        */
        public static final int report_contact_name=0x7f080096;
        public static final int report_state_amttext=0x7f080097;
        public static final int report_state_nametext=0x7f080098;
        /** 报表详细界面，交易对象
        */
        public static final int reportprofit_detail=0x7f080099;
        /** 利润表
        */
        public static final int reportprofit_title=0x7f08009a;
        /** 两维码扫描结果 图片边框，角落 及 备注 视图背景
        */
        public static final int result_image_border=0x7f08009b;
        /** result bottom minor message
        */
        public static final int result_minor_text=0x7f08009c;
        /** 颜色是两维码扫描结果
        */
        public static final int result_points=0x7f08009d;
        /** result bottom grid message
        */
        public static final int result_text=0x7f08009e;
        /** 两维码扫描界面
        */
        public static final int result_view=0x7f08009f;
        /** 有名称对象标签页，右边下拉折叠加减按钮边框颜色
        */
        public static final int role_detail_des=0x7f0800a0;
        /** 流水账界面 - 交易类型竖线颜色
        */
        public static final int sale_type_label=0x7f0800a1;
        /** SelectedBooktitleC活动页面
        */
        public static final int sbc_header_text=0x7f0800a2;
        /** SelectedBooktitleC包包目录活动页面 标题
        */
        public static final int sbc_header_view=0x7f0800a3;
        /** 奇偶行文字颜色
        */
        public static final int sbc_layout_view=0x7f0800a4;
        /** list item分割线颜色
        */
        public static final int sbc_list_item=0x7f0800a5;
        /** SelectedBooktitleC包包目录活动页面 页面
        */
        public static final int sbc_page_number_text=0x7f0800a6;
        /** SelectedBooktitleC包包目录活动页面 页面数
        */
        public static final int sbc_snippet_text=0x7f0800a7;
        /** 搜索周期，选中
        */
        public static final int search_bg=0x7f0800a8;
        public static final int search_hint_color=0x7f0800a9;
        /** 底部按钮上方边框颜色
        */
        public static final int search_item_bottom=0x7f0800aa;
        /** 主导航条背景颜色，第一组
        */
        public static final int second_menu_group_1=0x7f0800ab;
        /** 主导航条背景颜色，第二组
        */
        public static final int second_menu_group_2=0x7f0800ac;
        /** 主导航条背景颜色，第三组
        */
        public static final int second_menu_group_3=0x7f0800ad;
        /** 主导航条背景颜色，第四组
        */
        public static final int second_menu_group_4=0x7f0800ae;
        /** 选择评价Rank的按钮选中颜色
        */
        public static final int select_rank_selected=0x7f0800af;
        /** 收支报表，选中条item ,备注
        */
        public static final int selected_report_date=0x7f0800b0;
        /** 收支报表，选中条item ,名称
        */
        public static final int selected_report_name=0x7f0800b1;
        public static final int share_text=0x7f0800b2;
        public static final int share_view=0x7f0800b3;
        /** 显示列表
        */
        public static final int show=0x7f0800b4;
        /** 有名称对象标签页颜色选框颜色
        */
        public static final int size_label_color=0x7f0800b5;
        /** 表单项，小标题颜色
        */
        public static final int small_title=0x7f0800b6;
        /** Status text text color
        */
        public static final int status_text=0x7f0800b7;
        /** Status view text color
        */
        public static final int status_view=0x7f0800b8;
        /** symbel Color
        */
        public static final int symbel_color=0x7f0800b9;
        /** 标签选中分割线
        */
        public static final int tab_select_line=0x7f0800ba;
        /** 表格
        */
        public static final int text_color_eight=0x7f0800bb;
        /** 链接色
        */
        public static final int text_color_five=0x7f0800bc;
        /** 功能键，字体颜色
        */
        public static final int text_color_four=0x7f0800bd;
        /** 重要信息，绿色
        */
        public static final int text_color_one=0x7f0800be;
        /** 图表
        */
        public static final int text_color_seven=0x7f0800bf;
        /** 图表
        */
        public static final int text_color_six=0x7f0800c0;
        /** 重要信息，紫色/蓝色
        */
        public static final int text_color_three=0x7f0800c1;
        /** 重要信息，橙色
        */
        public static final int text_color_two=0x7f0800c2;
        /** 提示字体
        */
        public static final int tip_color=0x7f0800c3;
        /** SelectedBooktitleC活动页面 后退按钮颜色
        */
        public static final int title_back_s=0x7f0800c4;
        /** 顶部bar颜色
        */
        public static final int title_background=0x7f0800c5;
        /** 标题bar颜色
        */
        public static final int title_bg=0x7f0800c6;
        public static final int title_menu_n=0x7f0800c7;
        public static final int title_menu_s=0x7f0800c8;
        /** 透视界面
        */
        public static final int transparence_level_one=0x7f0800c9;
        /** 透明
        */
        public static final int transparent=0x7f0800ca;
        /** Viewfinder frame color
        */
        public static final int viewfinder_frame=0x7f0800cb;
        public static final int viewfinder_laser=0x7f0800cc;
        public static final int viewfinder_mask=0x7f0800cd;
        public static final int violet=0x7f0800ce;
        /** 白色
        */
        public static final int white=0x7f0800cf;
        public static final int yellow=0x7f0800d0;
        public static final int you_zan_connection_status_expired=0x7f0800d1;
        public static final int you_zan_connection_status_expiring=0x7f0800d2;
        /** 连接有赞成功的时候的颜色
        */
        public static final int you_zan_connection_status_granted=0x7f0800d3;
        /** 有赞变量内容颜色
        */
        public static final int you_zan_info=0x7f0800d4;
    }
    public static final class attr {
        public static final int VerifyWarehousePerm=0x7f01001b;
        public static final int add_action=0x7f010015;
        public static final int allowBlank=0x7f01000c;
        public static final int aspect=0x7f01001c;
        public static final int content=0x7f010012;
        public static final int cornerBg=0x7f010024;
        public static final int des=0x7f010020;
        public static final int enabled=0x7f010006;
        public static final int firstMenuBg=0x7f010025;
        public static final int firstMenuTopBg=0x7f010026;
        public static final int firstMenuVertical=0x7f01001d;
        public static final int hasLine=0x7f01002b;
        public static final int has_add=0x7f010013;
        public static final int hint=0x7f010003;
        public static final int icon=0x7f01001e;
        public static final int inputtype=0x7f010007;
        public static final int isDecimal=0x7f010028;
        public static final int isEdit=0x7f01001a;
        public static final int isForm=0x7f01000d;
        public static final int isIntegerKeypad=0x7f010005;
        public static final int isLeft=0x7f010021;
        public static final int isMoney=0x7f010016;
        public static final int isNumericKeypad=0x7f010004;
        public static final int isPassword=0x7f01000b;
        public static final int isSeacher=0x7f01000a;
        public static final int isSmall=0x7f010022;
        public static final int label=0x7f010000;
        public static final int labelcolor=0x7f010010;
        public static final int list_action=0x7f010014;
        public static final int lower=0x7f01002a;
        public static final int maxLength=0x7f010009;
        public static final int menuColor=0x7f010023;
        public static final int mustinput=0x7f010008;
        public static final int name=0x7f01001f;
        public static final int secondMenuBg=0x7f010027;
        public static final int selectType=0x7f010019;
        public static final int showline=0x7f01000e;
        public static final int text=0x7f010001;
        public static final int type=0x7f010011;
        public static final int upper=0x7f010029;
        public static final int value=0x7f010002;
        public static final int valuecolor=0x7f01000f;
        public static final int viewType=0x7f010018;
        public static final int widgetType=0x7f010017;
    }
    public static final class array {
        public static final int select_eval_item=0x7f070000;
    }
    public static final class anim {
        /** 快捷菜单删除动画。
        */
        public static final int explosion=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int in_from_left=0x7f040002;
        public static final int in_from_right=0x7f040003;
        public static final int joyin_progress=0x7f040004;
        public static final int layout_grid_fade=0x7f040005;
        public static final int newwizard_zoom=0x7f040006;
        public static final int out_to_left=0x7f040007;
        public static final int out_to_right=0x7f040008;
        public static final int progress=0x7f040009;
        public static final int push_bottom_in=0x7f04000a;
        public static final int push_bottom_out=0x7f04000b;
        /** 快捷菜单更多动画。
        */
        public static final int quick_menu_anim=0x7f04000c;
    }
}
