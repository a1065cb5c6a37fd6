package com.obbedor.wise.seller.clothes;

public final class R {
    public static final class layout {
        public static final int popup_window=0x7f03012e;
        public static final int price_item=0x7f03012f;
        public static final int price_manage_save=0x7f030130;
        public static final int price_select=0x7f030131;
        public static final int price_select_item=0x7f030132;
        public static final int price_type_select=0x7f030133;
        public static final int print_immediately = 0x7f030134;
        public static final int print_io_warehouse_preview = 0x7f030135;
        public static final int print_merchat_io_item = 0x7f030136;
        public static final int print_merchat_item=0x7f030137;
        public static final int print_model = 0x7f030138;
        public static final int print_preview58 = 0x7f030139;
        public static final int print_preview80=0x7f03013a;
        public static final int print_preview_buy=0x7f03013b;
        public static final int print_preview_buy_order=0x7f03013c;
        public static final int print_preview_buy_return=0x7f03013d;
        public static final int print_preview_io_warehouse = 0x7f03013e;
        public static final int print_preview_model58 = 0x7f03013f;
        public static final int print_preview_receive=0x7f030140;
        public static final int print_preview_receive_pay_58=0x7f030141;
        public static final int print_preview_sale=0x7f030142;
        public static final int print_preview_sale_order=0x7f030143;
        public static final int print_preview_sale_return=0x7f030144;
        public static final int print_select_item = 0x7f030145;
        public static final int print_select_list = 0x7f030146;
        public static final int print_setting = 0x7f030147;
        public static final int print_yz_merchat_item = 0x7f030148;
        public static final int product_class_list = 0x7f030149;
        public static final int product_class_list_guide_view = 0x7f03014a;
        public static final int product_class_select_list = 0x7f03014b;
        public static final int product_class_select_view = 0x7f03014c;
        public static final int product_class_view = 0x7f03014d;
        public static final int product_filter_search_popup = 0x7f03014e;
        public static final int product_image=0x7f03014f;
        public static final int product_info_and_yc_item=0x7f030150;
        public static final int product_inventory_detail_activity=0x7f030151;
        public static final int product_order=0x7f030152;
        public static final int product_order_detail=0x7f030153;
        public static final int product_order_item=0x7f030154;
        public static final int product_pay=0x7f030155;
        public static final int product_select = 0x7f030156;
        public static final int product_sn_detail = 0x7f030157;
        public static final int product_sn_list_menu = 0x7f030158;
        public static final int product_stock_in_single_warehouse_view=0x7f030159;
        public static final int profit_item=0x7f03015a;
        public static final int profit_report=0x7f03015b;
        public static final int pt_product_detail=0x7f03015c;
        public static final int pt_product_list_item=0x7f03015d;
        public static final int pulldown_footer = 0x7f03015e;
        public static final int pulldown_header = 0x7f03015f;
        public static final int pur_product_chart=0x7f030160;
        public static final int purchased_detail=0x7f030161;
        public static final int purchased_detail_product_detail=0x7f030162;
        public static final int purchased_list = 0x7f030163;
        public static final int purchased_list_item = 0x7f030164;
        public static final int purchased_list_menu=0x7f030165;
        public static final int purchased_order_detail = 0x7f030166;
        public static final int purchased_order_detail_product_detail=0x7f030167;
        public static final int purchased_order_list = 0x7f030168;
        public static final int purchased_order_list_menu=0x7f030169;
        public static final int purchased_order_merchandise_select_list = 0x7f03016a;
        public static final int purchased_order_product_edit = 0x7f03016b;
        public static final int purchased_order_save = 0x7f03016c;
        public static final int purchased_product_edit=0x7f03016d;
        public static final int purchased_return_detail = 0x7f03016e;
        public static final int purchased_return_list = 0x7f03016f;
        public static final int purchased_return_list_item = 0x7f030170;
        public static final int purchased_return_list_menu=0x7f030171;
        public static final int purchased_return_product_edit = 0x7f030172;
        public static final int purchased_return_save = 0x7f030173;
        public static final int purchased_save = 0x7f030174;
        public static final int purchased_save_item = 0x7f030175;
        public static final int query_inventory_product=0x7f030176;
        public static final int receive_pay_add = 0x7f030177;
        public static final int receive_pay_added_list = 0x7f030178;
        public static final int receive_pay_added_list_item = 0x7f030179;
        public static final int receive_pay_added_list_menu=0x7f03017a;
        public static final int receive_pay_detail_list = 0x7f03017b;
        public static final int receive_pay_detail_list_item=0x7f03017c;
        public static final int receive_pay_detail_list_menu = 0x7f03017d;
        public static final int receive_pay_inner_list = 0x7f03017e;
        public static final int receive_pay_list = 0x7f03017f;
        public static final int receive_pay_list_item = 0x7f030180;
        public static final int receive_pay_list_menu = 0x7f030181;
        public static final int receive_pay_type_select=0x7f030182;
        public static final int recommend_app = 0x7f030183;
        public static final int recommend_app_item = 0x7f030184;
        public static final int register = 0x7f030185;
        public static final int register_email = 0x7f030186;
        public static final int register_phone = 0x7f030187;
        public static final int report = 0x7f030188;
        public static final int report_data_view=0x7f030189;
        public static final int report_screen_list_menu = 0x7f03018a;
        public static final int returned_purchased_save=0x7f03018b;
        public static final int returned_sale_save = 0x7f03018c;
        public static final int reward_list = 0x7f03018d;
        public static final int reward_list_item = 0x7f03018e;
        public static final int running_account_inner_list = 0x7f03018f;
        public static final int running_account_list = 0x7f030190;
        public static final int running_account_list_menu=0x7f030191;
        public static final int running_inner_list = 0x7f030192;
        public static final int running_list = 0x7f030193;
        public static final int running_list_item = 0x7f030194;
        public static final int running_list_item_header = 0x7f030195;
        public static final int running_list_menu = 0x7f030196;
        public static final int running_type_inner_list = 0x7f030197;
        public static final int running_type_list=0x7f030198;
        public static final int running_types_list_item=0x7f030199;
        public static final int running_types_save=0x7f03019a;
        public static final int runningaccount_list_item = 0x7f03019b;
        public static final int runningaccount_save = 0x7f03019c;
        public static final int sale_add = 0x7f03019d;
        public static final int sale_chart=0x7f03019e;
        public static final int sale_client_detail_list_item=0x7f03019f;
        public static final int sale_client_detail_list_running=0x7f0301a0;
        public static final int sale_client_statistics=0x7f0301a1;
        public static final int sale_copy_add = 0x7f0301a2;
        public static final int sale_detail = 0x7f0301a3;
        public static final int sale_line_chart=0x7f0301a4;
        public static final int sale_list = 0x7f0301a5;
        public static final int sale_list_item = 0x7f0301a6;
        public static final int sale_list_menu = 0x7f0301a7;
        public static final int sale_list_order = 0x7f0301a8;
        public static final int sale_list_select_operater = 0x7f0301a9;
        public static final int sale_list_select_operater_list_item = 0x7f0301aa;
        public static final int sale_order_add = 0x7f0301ab;
        public static final int sale_order_detail = 0x7f0301ac;
        public static final int sale_order_detail_deposit = 0x7f0301ad;
        public static final int sale_order_detail_deposit_bill_info_item=0x7f0301ae;
        public static final int sale_order_list_menu = 0x7f0301af;
        public static final int sale_order_product_detail = 0x7f0301b0;
        public static final int sale_order_product_edit = 0x7f0301b1;
        public static final int sale_order_save = 0x7f0301b2;
        public static final int sale_order_settlement = 0x7f0301b3;
        public static final int sale_order_turn_sale = 0x7f0301b4;
        public static final int sale_pay_card = 0x7f0301b5;
        public static final int sale_pay_code = 0x7f0301b6;
        public static final int sale_product_detail_list = 0x7f0301b7;
        public static final int sale_product_detail_list_item=0x7f0301b8;
        public static final int sale_product_edit=0x7f0301b9;
        public static final int sale_product_statistics=0x7f0301ba;
        public static final int sale_profit_chart=0x7f0301bb;
        public static final int sale_report = 0x7f0301bc;
        public static final int sale_report_list = 0x7f0301bd;
        public static final int sale_report_list_item=0x7f0301be;
        public static final int sale_return_add = 0x7f0301bf;
        public static final int sale_return_detail = 0x7f0301c0;
        public static final int sale_return_list = 0x7f0301c1;
        public static final int sale_return_list_item = 0x7f0301c2;
        public static final int sale_return_list_menu = 0x7f0301c3;
        public static final int sale_return_relate_add=0x7f0301c4;
        public static final int sale_return_save = 0x7f0301c5;
        public static final int sale_return_settlement = 0x7f0301c6;
        public static final int sale_save = 0x7f0301c7;
        public static final int sale_save_merchandise_list_item = 0x7f0301c8;
        public static final int saleorder_edit_or_copy_add = 0x7f0301c9;
        public static final int scan_product_dialog_layout = 0x7f0301ca;
        public static final int search_edittext = 0x7f0301cb;
        public static final int search_form_dropdown = 0x7f0301cc;
        public static final int search_remark_edittext = 0x7f0301cd;
        public static final int search_type_popup_window = 0x7f0301ce;
        public static final int second_menu = 0x7f0301cf;
        public static final int second_menu_group = 0x7f0301d0;
        public static final int seed_user_dialog = 0x7f0301d1;
        public static final int select_color_size = 0x7f0301d2;
        public static final int select_goods_by_serial_number=0x7f0301d3;
        public static final int select_goods_by_serial_number_item = 0x7f0301d4;
        public static final int select_has_product_list = 0x7f0301d5;
        public static final int select_has_product_list_item = 0x7f0301d6;
        public static final int select_list = 0x7f0301d7;
        public static final int select_local_product_list = 0x7f0301d8;
        public static final int select_login_user = 0x7f0301d9;
        public static final int select_operater_list = 0x7f0301da;
        public static final int select_photo = 0x7f0301db;
        public static final int select_rank=0x7f0301dc;
        public static final int select_recover_time = 0x7f0301dd;
        public static final int select_recover_time_list_item = 0x7f0301de;
        public static final int select_start_end_time_popup = 0x7f0301df;
        public static final int select_unit_main = 0x7f0301e0;
        public static final int select_user_list_item = 0x7f0301e1;
        public static final int selecte_product_yc = 0x7f0301e2;
        public static final int send_bill = 0x7f0301e3;
        public static final int send_bill_time = 0x7f0301e4;
        public static final int send_goods_info = 0x7f0301e5;
        public static final int setting = 0x7f0301e6;
        public static final int settlement = 0x7f0301e7;
        public static final int share = 0x7f0301e8;
        public static final int share_popup_window = 0x7f0301e9;
        public static final int spinner_style = 0x7f0301ea;
        public static final int splash = 0x7f0301eb;
        public static final int stock_in_out_statistics=0x7f0301ec;
        public static final int stock_running = 0x7f0301ed;
        public static final int stock_running_list = 0x7f0301ee;
        public static final int stock_running_list_item = 0x7f0301ef;
        public static final int stock_sn_list_item = 0x7f0301f0;
        public static final int stock_state = 0x7f0301f1;
        public static final int stock_state_detail_list_item=0x7f0301f2;
        public static final int stock_state_list_item = 0x7f0301f3;
        public static final int stock_state_list_menu = 0x7f0301f4;
        public static final int stock_warehouse_item=0x7f0301f5;
        public static final int supplier_list_item = 0x7f0301f6;
        public static final int timepicker = 0x7f0301f7;
        public static final int title_bar = 0x7f0301f8;
        public static final int toast = 0x7f0301f9;
        public static final int tran_product_list_item = 0x7f0301fa;
        public static final int transfer_detail = 0x7f0301fb;
        public static final int transfer_detail_product_detail = 0x7f0301fc;
        public static final int transfer_list = 0x7f0301fd;
        public static final int transfer_list_item = 0x7f0301fe;
        public static final int transfer_list_menu = 0x7f0301ff;
        public static final int transfer_product_list_item=0x7f030200;
        public static final int transfer_save = 0x7f030201;
        public static final int transfer_sn_inner_list = 0x7f030202;
        public static final int transfer_sn_list= 0x7f030203;
        public static final int transfer_sn_list_item=0x7f030204;
        public static final int unbonddevice_item = 0x7f030205;
        public static final int unit_inner_list = 0x7f030206;
        public static final int unit_list = 0x7f030207;
        public static final int unit_list_item = 0x7f030208;
        public static final int unit_save = 0x7f030209;
        public static final int unit_select_list_item = 0x7f03020a;
        public static final int update_db = 0x7f03020b;
        public static final int use_tip = 0x7f03020c;
        public static final int vip_info_item = 0x7f03020d;
        public static final int vip_sale_chart = 0x7f03020e;
        public static final int vip_sale_detail_list_item=0x7f03020f;
        public static final int vip_sale_list_item=0x7f030210;
        public static final int warehouse_list=0x7f030211;
        public static final int warehouse_list_item=0x7f030212;
        public static final int warehouse_product_count_amt_list_item=0x7f030213;
        public static final int warehouse_product_item=0x7f030214;
        public static final int warehouse_save=0x7f030215;
        public static final int yc_select_item=0x7f030216;
        public static final int you_zan_guide = 0x7f030217;
        public static final int you_zan_list = 0x7f030218;
        public static final int you_zan_list_item = 0x7f030219;
        public static final int you_zan_list_menu = 0x7f03021a;
        public static final int you_zan_my_store = 0x7f03021b;
        public static final int you_zan_order_list_detail = 0x7f03021c;
        public static final int you_zan_order_list_detail_product_item = 0x7f03021d;
        public static final int you_zan_order_state = 0x7f03021e;
        public static final int you_zan_order_type = 0x7f03021f;
        public static final int you_zan_update_manually = 0x7f030220;
        public static final int youzan_print_preview58 = 0x7f030221;
        public static final int yz_color_size_item=0x7f030222;
        public static final int yz_merchandise_inner_list = 0x7f030223;
        public static final int yz_merchandise_list = 0x7f030224;
        public static final int yz_merchandise_list_item = 0x7f030225;
        public static final int yz_use_tip = 0x7f030226;
    }
    public static final class id {
        public static final int BillNo=0x7f0903a9;
        public static final int FavAmt=0x7f09052e;
        public static final int FavAmt_title=0x7f0905c7;
        public static final int GridView=0x7f09040f;
        public static final int GridView0=0x7f09020b;
        public static final int GridView1=0x7f09020d;
        public static final int GridView2=0x7f09020f;
        public static final int GridView3=0x7f090211;
        public static final int GridView4=0x7f090213;
        public static final int Head_Name=0x7f0901ae;
        public static final int IoCount=0x7f09037d;
        public static final int IoNCount=0x7f090396;
        public static final int IoYCount=0x7f090380;
        public static final int LinearLayout1=0x7f0900b4;
        public static final int LoginPassword=0x7f0905e7;
        public static final int Overage_Count=0x7f0902de;
        public static final int Payment=0x7f0905c5;
        public static final int Payment_title=0x7f0905c4;
        public static final int ProductSalePrice=0x7f090444;
        public static final int QQ=0x7f090246;
        public static final int ReLoginPassword=0x7f0905e8;
        public static final int Receivables=0x7f0905c2;
        public static final int Receivables_title=0x7f0905c1;
        public static final int RelateNo=0x7f0903aa;
        public static final int Shortage_Count=0x7f0902e1;
        public static final int State_img=0x7f0901cd;
        public static final int Tel=0x7f09023f;
        public static final int Time=0x7f09032a;
        public static final int Unit_ratio=0x7f090312;
        public static final int Unit_ratio_str=0x7f09031c;
        public static final int about_ll=0x7f0906f1;
        public static final int accept_notification_img=0x7f0901d3;
        public static final int accept_notification_line=0x7f0901d1;
        public static final int accept_notification_ll=0x7f0901d2;
        public static final int account=0x7f090161;
        public static final int account1_amt=0x7f090673;
        public static final int account2_amt=0x7f090674;
        public static final int accountInfoLL=0x7f09002d;
        public static final int accountInfoLLTopLine=0x7f09002c;
        public static final int accountName=0x7f090071;
        public static final int accountNumber=0x7f090075;
        public static final int accountShortName=0x7f09006f;
        public static final int account_amt=0x7f090567;
        public static final int account_info=0x7f0906ef;
        public static final int account_label=0x7f090381;
        public static final int account_name=0x7f090608;
        public static final int account_name_1=0x7f090671;
        public static final int account_name_2=0x7f090672;
        public static final int account_name_label=0x7f090607;
        public static final int account_search=0x7f090603;
        public static final int account_type=0x7f09021a;
        public static final int accumulate_debt=0x7f090620;
        public static final int activity_detail=0x7f09004e;
        public static final int activity_splash=0x7f0906fc;
        public static final int addSaleBtn=0x7f09047a;
        public static final int add_poduct_btn=0x7f090285;
        public static final int add_product=0x7f090113;
        public static final int add_product_btn_ll=0x7f090112;
        public static final int add_product_code_btn=0x7f09015f;
        public static final int add_product_top_line=0x7f0905a2;
        public static final int add_remark=0x7f0906e5;
        public static final int add_user=0x7f090037;
        public static final int added_amt=0x7f0905b7;
        public static final int added_amt_label=0x7f0905b6;
        public static final int address=0x7f090248;
        public static final int adjRemark=0x7f09035f;
        public static final int alert_btn_no=0x7f090057;
        public static final int alert_btn_yes=0x7f090058;
        public static final int alert_content=0x7f090056;
        public static final int alert_title=0x7f090055;
        public static final int ali_pay_btn=0x7f0904e5;
        public static final int alipay_order=0x7f090552;
        public static final int all=0x7f09017e;
        public static final int all_amount=0x7f0901c7;
        public static final int all_amt=0x7f09011c;
        public static final int all_amt_ll=0x7f0901c4;
        public static final int all_audit=0x7f090493;
        public static final int all_audit_select_img=0x7f090494;
        public static final int all_btn=0x7f090355;
        public static final int all_busi_ll=0x7f090535;
        public static final int all_count=0x7f09005a;
        public static final int all_count2=0x7f0901c8;
        public static final int all_count_label=0x7f090349;
        public static final int all_debt=0x7f09052a;
        public static final int all_in_ll=0x7f0903cc;
        public static final int all_in_select_img=0x7f0903cd;
        public static final int all_info_ll=0x7f090709;
        public static final int all_init_stock=0x7f0902d5;
        public static final int all_ll=0x7f0900ab;
        public static final int all_ll_in=0x7f0903c6;
        public static final int all_ll_out=0x7f0903cf;
        public static final int all_money=0x7f0901c5;
        public static final int all_money_orig=0x7f090561;
        public static final int all_out_ll=0x7f0903d5;
        public static final int all_out_select_img=0x7f0903d6;
        public static final int all_price_line=0x7f09046e;
        public static final int all_return_icon=0x7f090576;
        public static final int all_select=0x7f0900ac;
        public static final int all_select_count=0x7f09027e;
        public static final int all_select_in=0x7f0903c7;
        public static final int all_select_out=0x7f0903d0;
        public static final int all_state_ll=0x7f09078f;
        public static final int all_state_select_img=0x7f090790;
        public static final int all_str=0x7f09050d;
        public static final int already_audit=0x7f090497;
        public static final int already_audit_select_img=0x7f090498;
        public static final int already_relate=0x7f0901e5;
        public static final int already_relate_ll=0x7f090791;
        public static final int already_relate_select_img=0x7f090792;
        public static final int amount=0x7f090397;
        public static final int amout=0x7f090513;
        public static final int amt=0x7f090566;
        public static final int amt1=0x7f09048c;
        public static final int amt2=0x7f090491;
        public static final int amtCount=0x7f0902b9;
        public static final int amt_after_point=0x7f090062;
        public static final int amt_before_point=0x7f090061;
        public static final int amt_label=0x7f09012b;
        public static final int amt_lable1=0x7f09048b;
        public static final int amt_lable2=0x7f090490;
        public static final int amt_ll=0x7f090124;
        public static final int amt_symbol=0x7f090060;
        public static final int app_description=0x7f0905e4;
        public static final int app_icon=0x7f0905e2;
        public static final int app_name=0x7f0905e3;
        public static final int app_size=0x7f0905e6;
        public static final int app_update_set=0x7f0901cf;
        public static final int app_update_set_result=0x7f0901d0;
        public static final int arrow=0x7f0900a7;
        public static final int arrow_icon=0x7f090131;
        public static final int arrow_ll=0x7f0901b1;
        public static final int attribute=0x7f090145;
        public static final int attribute_label=0x7f090144;
        public static final int attribute_ll=0x7f090143;
        public static final int audit_btn=0x7f090582;
        public static final int audit_state=0x7f090587;
        public static final int auto_focus=0x7f090000;
        public static final int available_stock=0x7f090303;
        public static final int available_stockt=0x7f090302;
        public static final int avgCostPriceStr=0x7f09044a;
        public static final int awaiting_in_stock=0x7f0904dc;
        public static final int awaiting_out_stock=0x7f0904dd;
        public static final int awesomepager=0x7f09008f;
        public static final int back_btn=0x7f09005e;
        public static final int bank_account=0x7f090615;
        public static final int bank_amt=0x7f090168;
        public static final int bannerPager=0x7f090088;
        public static final int banner_img=0x7f090087;
        public static final int banner_view=0x7f0905e0;
        public static final int bar_chart=0x7f090101;
        public static final int bar_chart_count=0x7f090108;
        public static final int bar_chart_description=0x7f09010d;
        public static final int bar_chart_profit=0x7f090103;
        public static final int bar_code=0x7f0902d1;
        public static final int bar_code_2=0x7f09032b;
        public static final int bar_code_3=0x7f09032c;
        public static final int bar_code_4=0x7f09032d;
        public static final int bar_code_btn=0x7f09008d;
        public static final int bar_code_label=0x7f0902d0;
        public static final int bar_code_list=0x7f09008e;
        public static final int bar_code_ll=0x7f0902cf;
        public static final int bar_code_text=0x7f09008c;
        public static final int barcode=0x7f09031a;
        public static final int barcode_icon_iv=0x7f090693;
        public static final int barcode_ll=0x7f090692;
        public static final int barcode_text=0x7f09030d;
        public static final int base_data_title=0x7f09015c;
        public static final int base_five=0x7f090598;
        public static final int base_four=0x7f090593;
        public static final int base_info=0x7f09010e;
        public static final int base_info_more_ll=0x7f09011e;
        public static final int base_one=0x7f090592;
        public static final int base_three=0x7f090595;
        public static final int billNo=0x7f090591;
        public static final int billNo_txt=0x7f0903a8;
        public static final int bill_barcode_ll=0x7f09019a;
        public static final int bill_content=0x7f0906e3;
        public static final int bill_type=0x7f090635;
        public static final int block_title=0x7f090096;
        public static final int bnner=0x7f09036e;
        public static final int bnnerLL=0x7f09036d;
        public static final int bondDevices=0x7f0900b5;
        public static final int bottom=0x7f0905ef;
        public static final int bottom_btn_1=0x7f09041f;
        public static final int bottom_btn_2=0x7f090421;
        public static final int bottom_btn_3=0x7f090423;
        public static final int bottom_btn_4=0x7f090425;
        public static final int bottom_btn_5=0x7f090427;
        public static final int bottom_line=0x7f09017b;
        public static final int bottom_ll_1=0x7f09041e;
        public static final int bottom_ll_2=0x7f090420;
        public static final int bottom_ll_3=0x7f090422;
        public static final int bottom_ll_4=0x7f090424;
        public static final int bottom_ll_5=0x7f090426;
        public static final int bottom_menu=0x7f090387;
        public static final int branch=0x7f0900ed;
        public static final int sv_warehouse=0x7f090751;
        public static final int synProgressBar=0x7f09025c;
        public static final int sync_to_client_info=0x7f090665;
        public static final int takCount=0x7f090364;
        public static final int takNo=0x7f09035a;
        public static final int takOverageCount=0x7f0902e5;
        public static final int takRealCount=0x7f0902e4;
        public static final int takSaveCount=0x7f0902e3;
        public static final int taking_detail_info=0x7f090350;
        public static final int taking_state=0x7f0902ef;
        public static final int task=0x7f09026c;
        public static final int tel=0x7f090235;
        public static final int ten=0x7f0903ea;
        public static final int text1=0x7f0904b9;
        public static final int text1_label=0x7f0904b8;
        public static final int text2=0x7f0904bb;
        public static final int text2_label=0x7f0904ba;
        public static final int text3=0x7f0904bd;
        public static final int text3_label=0x7f0904bc;
        public static final int text4=0x7f0904bf;
        public static final int text4_label=0x7f0904be;
        public static final int text5=0x7f0904c2;
        public static final int text5_label=0x7f0904c1;
        public static final int text5_ll=0x7f0904c0;
        public static final int textView=0x7f090533;
        public static final int text_list=0x7f0901f4;
        public static final int this_month_btn=0x7f0906d5;
        public static final int thismonth=0x7f090181;
        public static final int thisrecieve=0x7f0905b2;
        public static final int three=0x7f09038b;
        public static final int three_year=0x7f09055f;
        public static final int time=0x7f09012f;
        public static final int timePicker=0x7f0900f1;
        public static final int timePicker1=0x7f0906d7;
        public static final int time_list=0x7f0906d2;
        public static final int tip=0x7f090217;
        public static final int tip_1=0x7f090272;
        public static final int tip_2=0x7f09017d;
        public static final int tips=0x7f0900b2;
        public static final int tips_ahout_count=0x7f090313;
        public static final int tips_content=0x7f0900cd;
        public static final int tips_red_dot_slide=0x7f090017;
        public static final int tips_red_dot_slide2=0x7f09043a;
        public static final int title=0x7f090059;
        public static final int titleBar=0x7f09000d;
        public static final int titleLayout=0x7f09041d;
        public static final int title_bar_sliding_menu_sys_state=0x7f090711;
        public static final int title_ll=0x7f090690;
        public static final int toast_layout_root=0x7f09071b;
        public static final int toast_text=0x7f09071c;
        public static final int today=0x7f09017f;
        public static final int today_btn=0x7f0906d3;
        public static final int top=0x7f090203;
        public static final int top_bg=0x7f090191;
        public static final int top_client_amt=0x7f090680;
        public static final int top_client_name=0x7f09067f;
        public static final int top_line=0x7f090097;
        public static final int top_ll=0x7f0904a6;
        public static final int top_product_amt=0x7f090133;
        public static final int top_product_name=0x7f090132;
        public static final int top_search=0x7f09071a;
        public static final int top_supplier_amt=0x7f090135;
        public static final int top_supplier_name=0x7f090134;
        public static final int top_title=0x7f090476;
        public static final int topline=0x7f0904d9;
        public static final int totalAmt=0x7f0900a1;
        public static final int totalCount=0x7f090344;
        public static final int total_Amt=0x7f090078;
        public static final int total_amt=0x7f0900da;
        public static final int total_amt_percent_ll=0x7f0900db;
        public static final int total_data=0x7f090737;
        public static final int total_fee=0x7f0904a0;
        public static final int total_stock=0x7f090306;
        public static final int total_stockt=0x7f090305;
        public static final int trade_no=0x7f09052b;
        public static final int trade_time=0x7f09052c;
        public static final int tranAmt=0x7f09003f;
        public static final int tranDate=0x7f09072c;
        public static final int tranNo=0x7f09071d;
        public static final int tranProduct=0x7f090725;
        public static final int tranUser=0x7f090044;
        public static final int transfer_arrow=0x7f090083;
        public static final int transfer_in_ll=0x7f0905d4;
        public static final int transfer_in_select_img=0x7f0905d5;
        public static final int transfer_ll=0x7f0904ce;
        public static final int transfer_other_fee_ll=0x7f0905de;
        public static final int transfer_other_fee_select_img=0x7f0905df;
        public static final int transfer_out_ll=0x7f0905da;
        public static final int transfer_out_select_img=0x7f0905db;
        public static final int transfer_select_img=0x7f0904cf;
        public static final int turn_buy=0x7f090583;
        public static final int turn_sale=0x7f09063c;
        public static final int turn_sale_count=0x7f090655;
        public static final int turn_sale_count_ll=0x7f090654;
        public static final int turn_sale_list_view=0x7f090644;
        public static final int turn_select_img=0x7f09049b;
        public static final int tv_1=0x7f09043c;
        public static final int tv_2=0x7f09043e;
        public static final int tv_3=0x7f090440;
        public static final int tv_4=0x7f090442;
        public static final int tv_account=0x7f09075b;
        public static final int tv_address_label=0x7f0903be;
        public static final int tv_after_account=0x7f090527;
        public static final int tv_after_real_pay_amt=0x7f090528;
        public static final int tv_appoint_day=0x7f090779;
        public static final int tv_billNo=0x7f090650;
        public static final int tv_bonus=0x7f0901f0;
        public static final int tv_buy=0x7f090416;
        public static final int tv_buy_now_label=0x7f090039;
        public static final int tv_check=0x7f090746;
        public static final int tv_check_result=0x7f090271;
        public static final int tv_check_result_one=0x7f090178;
        public static final int tv_check_result_two=0x7f09017a;
        public static final int tv_check_state=0x7f090174;
        public static final int tv_client_name=0x7f090749;
        public static final int tv_closed=0x7f09076c;
        public static final int tv_collection=0x7f0901ef;
        public static final int tv_color_name=0x7f0901ab;
        public static final int tv_connection=0x7f090745;
        public static final int tv_connection_status=0x7f090754;
        public static final int tv_connection_tips=0x7f090758;
        public static final int tv_count=0x7f09044e;
        public static final int tv_data=0x7f0906bc;
        public static final int tv_deadline=0x7f090756;
        public static final int tv_deductDate=0x7f090652;
        public static final int tv_deductDeposit=0x7f090651;
        public static final int tv_deposit_records=0x7f09063e;
        public static final int tv_detail=0x7f090747;
        public static final int tv_eight=0x7f0903e3;
        public static final int tv_eleven=0x7f0903ec;
        public static final int tv_employee=0x7f090414;
        public static final int tv_four=0x7f0903dd;
        public static final int tv_header=0x7f0901b2;
        public static final int tv_label=0x7f0900a3;
        public static final int tv_label_orderState=0x7f090648;
        public static final int tv_lable=0x7f0904f1;
        public static final int tv_link_qq=0x7f090024;
        public static final int tv_main_picture=0x7f09054c;
        public static final int tv_main_tip=0x7f090216;
        public static final int tv_money=0x7f09041a;
        public static final int tv_month_profit=0x7f090418;
        public static final int tv_name=0x7f0906c6;
        public static final int tv_nine=0x7f0903e6;
        public static final int tv_num=0x7f0906c1;
        public static final int tv_one=0x7f090050;
        public static final int tv_orderCloseDate=0x7f09064a;
        public static final int tv_orderClose_RestDeposit=0x7f090649;
        public static final int tv_order_state=0x7f090748;
        public static final int tv_pay_state=0x7f09057e;
        public static final int tv_price=0x7f0906cb;
        public static final int tv_problem_number=0x7f090179;
        public static final int tv_product_list=0x7f09074b;
        public static final int tv_profit=0x7f090412;
        public static final int tv_property=0x7f09009e;
        public static final int tv_qq_label=0x7f090023;
        public static final int tv_restDeposit=0x7f09064e;
        public static final int tv_restDeposit_label=0x7f09064d;
        public static final int tv_reward_state_desc=0x7f0905ff;
        public static final int tv_sale_count=0x7f090208;
        public static final int tv_sale_no=0x7f0901e7;
        public static final int tv_sale_total=0x7f0901e8;
        public static final int tv_select_goods_by_serial_number_item_goods_name=0x7f0906af;
        public static final int tv_select_goods_by_serial_number_item_goods_price=0x7f0906b0;
        public static final int tv_setting=0x7f090744;
        public static final int tv_seven=0x7f0903e0;
        public static final int tv_store=0x7f090743;
        public static final int tv_store_name=0x7f090773;
        public static final int tv_task_day=0x7f0902b1;
        public static final int tv_task_desc=0x7f09026f;
        public static final int tv_task_name=0x7f090177;
        public static final int tv_task_number=0x7f09026e;
        public static final int tv_task_state=0x7f0905fe;
        public static final int tv_task_title=0x7f09026d;
        public static final int tv_title=0x7f09026a;
        public static final int tv_title_img=0x7f09026b;
        public static final int tv_ten=0x7f0903e9;
        public static final int tv_three=0x7f0903db;
        public static final int tv_tip=0x7f0900a6;
        public static final int tv_tip_title=0x7f0901f5;
        public static final int tv_total=0x7f090505;
        public static final int tv_totalAmt=0x7f0904e9;
        public static final int tv_totalCount=0x7f0904e8;
        public static final int tv_total_count=0x7f0901ac;
        public static final int tv_total_deposit=0x7f090645;
        public static final int tv_total_price=0x7f09074a;
        public static final int tv_turn_label=0x7f09049a;
        public static final int tv_two=0x7f090053;
        public static final int tv_update_deposit_tip=0x7f09064f;
        public static final int tv_warehouse=0x7f090564;
        public static final int tv_week=0x7f090776;
        public static final int tv_xiaoshou_first=0x7f090205;
        public static final int tv_xiaoshou_second=0x7f090206;
        public static final int tv_xiaoshou_third=0x7f090207;
        public static final int tv_yz_bill=0x7f0903b4;
        public static final int tv_yz_tip=0x7f090137;
        public static final int tv_zero=0x7f0903d8;
        public static final int two=0x7f090054;
        public static final int two_year=0x7f09055e;
        public static final int tx_1=0x7f090273;
        public static final int tx_2=0x7f090274;
        public static final int tx_3=0x7f090275;
        public static final int txt=0x7f09006b;
        public static final int txtDate=0x7f0902a4;
        public static final int txtLabel=0x7f090188;
        public static final int txtMsg=0x7f09072f;
        public static final int txtName=0x7f0901e3;
        public static final int txtTitle=0x7f0902a3;
        public static final int txtTitleBack=0x7f09070f;
        public static final int txtValue=0x7f0901fb;
        public static final int txt_product_tip=0x7f09015e;
        public static final int txt_shouldPayAmt=0x7f0904f6;
        public static final int txt_tips=0x7f0902ae;
        public static final int txt_tips_rl=0x7f0902ad;
        public static final int type=0x7f090239;
        public static final int type_img=0x7f090157;
        public static final int type_str=0x7f09023a;
        public static final int type_text=0x7f0904a8;
        public static final int unbondDevices=0x7f0900b6;
        public static final int undevice_name=0x7f09072d;
        public static final int unit=0x7f090330;
        public static final int unitName=0x7f090365;
        public static final int unit_listview=0x7f0906de;
        public static final int unit_ll=0x7f09032f;
        public static final int unit_ll_io_close=0x7f090333;
        public static final int unit_name=0x7f09008b;
        public static final int unit_time=0x7f090501;
        public static final int unitamt=0x7f090409;
        public static final int update_auto=0x7f090067;
        public static final int update_auto_select=0x7f090068;
        public static final int update_manual=0x7f090069;
        public static final int update_manual_select=0x7f09006a;
        public static final int update_product=0x7f090784;
        public static final int update_stock_close_io=0x7f090337;
        public static final int update_stock_state_close_io=0x7f090338;
        public static final int update_version=0x7f090012;
        public static final int upload_image=0x7f090327;
        public static final int use_guide=0x7f090352;
        public static final int use_tip=0x7f0905ec;
        public static final int user=0x7f090123;
        public static final int user_count=0x7f090033;
        public static final int user_countLL=0x7f090032;
        public static final int user_countTopLine=0x7f090031;
        public static final int user_list=0x7f0903fd;
        public static final int user_num=0x7f09055a;
        public static final int username=0x7f0906e0;
        public static final int vPager=0x7f09013e;
        public static final int value=0x7f09019e;
        public static final int veri_code=0x7f0902a6;
        public static final int version=0x7f090011;
        public static final int version_no=0x7f090010;
        public static final int vice_unit_name=0x7f090311;
        public static final int view_detail=0x7f0900f7;
        public static final int view_mask=0x7f09004b;
        public static final int view_null=0x7f0906ba;
        public static final int view_password=0x7f0906e4;
        public static final int viewfinder_view=0x7f090190;
        public static final int vip_name=0x7f09028d;
        public static final int vip_name_label=0x7f09028c;
        public static final int vip_name_ll=0x7f09028b;
        public static final int vip_sale_amt=0x7f090735;
        public static final int vip_sale_chart=0x7f0900fb;
        public static final int vip_sale_chart_ll=0x7f090736;
        public static final int vistour=0x7f090013;
        public static final int vp_picture=0x7f090480;
        public static final int wait_in_stock_count=0x7f09033e;
        public static final int wait_out_stock_count=0x7f09033d;
        public static final int warehouse=0x7f09010f;
        public static final int warehouseAddress=0x7f0900cc;
        public static final int warehouseCode=0x7f0900c7;
        public static final int warehouseLL=0x7f09035b;
        public static final int warehouseLink=0x7f0900c8;
        public static final int warehouseList=0x7f0902c7;
        public static final int warehouseMail=0x7f0900ca;
        public static final int warehouseName=0x7f0900c6;
        public static final int warehousePy=0x7f09073f;
        public static final int warehouseShortName=0x7f09073a;
        public static final int warehouseTel=0x7f0900c9;
        public static final int warehouseZipcode=0x7f0900cb;
        public static final int warehouse_branch_name=0x7f09039f;
        public static final int warehouse_in=0x7f09072b;
        public static final int warehouse_line=0x7f090545;
        public static final int warehouse_name=0x7f0902f2;
        public static final int warehouse_nameLL=0x7f0902f0;
        public static final int warehouse_name_label=0x7f0902f1;
        public static final int warehouse_out=0x7f09072a;
        public static final int warehouse_search=0x7f0902f8;
        public static final int warehouse_spinner=0x7f090594;
        public static final int warehouse_stock_list=0x7f09070d;
        public static final int warehouse_top_line=0x7f090689;
        public static final int warehousename=0x7f090152;
        public static final int warehousenameLL=0x7f090150;
        public static final int warehousename_label=0x7f090151;
        public static final int webView=0x7f0901db;
        public static final int wechat=0x7f0906fa;
        public static final int weibo_ll=0x7f0906f2;
        public static final int weixinCode=0x7f090247;
        public static final int weixin_pay_btn=0x7f0904e6;
        public static final int wl_account=0x7f0903b7;
        public static final int wl_company=0x7f0901f1;
        public static final int wl_fee=0x7f0903b6;
        public static final int wl_no=0x7f0903b5;
        public static final int wl_tips=0x7f090404;
        public static final int write_back_search=0x7f0902fb;
        public static final int wx_ll=0x7f090021;
        public static final int ycName=0x7f090329;
        public static final int yc_listview=0x7f0906df;
        public static final int yc_name=0x7f090286;
        public static final int yc_stock=0x7f09073e;
        public static final int ycname=0x7f090300;
        public static final int ycname1=0x7f09066d;
        public static final int year=0x7f0900e7;
        public static final int yearTv=0x7f0900e8;
        public static final int year_month=0x7f0905bd;
        public static final int yes=0x7f0900f3;
        public static final int yes_btn=0x7f090264;
        public static final int yesterday=0x7f090180;
        public static final int yestoday_btn=0x7f0906d4;
        public static final int yijian_ll=0x7f090025;
        public static final int ysLabel=0x7f0902af;
        public static final int ys_count=0x7f090283;
        public static final int ys_grid_view=0x7f090280;
        public static final int ys_name=0x7f090341;
        public static final int yz_product_yc_ll=0x7f09077e;
        public static final int zero=0x7f0903d9;
        public static final int zhuanyeban=0x7f090731;
    }
    public static final class drawable {
        public static final int able=0x7f020000;
        public static final int about_dd=0x7f020001;
        public static final int about_dd_icon_1=0x7f020002;
        public static final int about_dd_icon_2=0x7f020003;
        public static final int about_dd_icon_3=0x7f020004;
        public static final int about_line_bg=0x7f020005;
        public static final int about_web_icon=0x7f020006;
        public static final int add_menu_icon=0x7f020007;
        public static final int add_new_picture=0x7f020008;
        public static final int add_product_btn_bg=0x7f020009;
        public static final int add_product_icon=0x7f02000a;
        public static final int add_quick_btn=0x7f02000b;
        public static final int alert_bg=0x7f02000c;
        public static final int alert_btn_bg=0x7f02000d;
        public static final int alert_btn_bg_n=0x7f0202f0;
        public static final int alert_btn_bg_s=0x7f0202f1;
        public static final int alert_btn_text=0x7f02000e;
        public static final int alert_close_btn=0x7f02000f;
        public static final int alert_close_focuse=0x7f020010;
        public static final int alert_close_unfocuse=0x7f020011;
        public static final int alert_kaizhang_btn_area_bg=0x7f020012;
        public static final int alert_kaizhang_msg_area_bg=0x7f020013;
        public static final int ali_btn_bg=0x7f020014;
        public static final int ali_btn_n=0x7f020015;
        public static final int ali_btn_s=0x7f020016;
        public static final int all_return_icon=0x7f020017;
        public static final int all_turn_buy=0x7f020018;
        public static final int all_turn_sale=0x7f020019;
        public static final int already_add_menu_icon=0x7f02001a;
        public static final int arrow_down=0x7f02001b;
        public static final int arrow_down_black=0x7f02001c;
        public static final int arrow_down_white=0x7f02001d;
        public static final int arrow_icon=0x7f02001e;
        public static final int arrow_up=0x7f02001f;
        public static final int arrow_up_black=0x7f020020;
        public static final int arrow_up_white=0x7f020021;
        public static final int barcode=0x7f020022;
        public static final int barcode_big=0x7f020023;
        public static final int barcode_icon=0x7f020024;
        public static final int barcode_scan_tips=0x7f020025;
        public static final int base_search_bg=0x7f020026;
        public static final int bg1=0x7f020027;
        public static final int bg2=0x7f020028;
        public static final int bg_circle_round_blue=0x7f020029;
        public static final int bg_circle_round_green=0x7f02002a;
        public static final int bill_top_menu=0x7f02002b;
        public static final int block=0x7f02002c;
        public static final int blue_bar=0x7f02002d;
        public static final int blue_bar1=0x7f02002e;
        public static final int blue_bar_left_round=0x7f02002f;
        public static final int blue_bar_left_round1=0x7f020030;
        public static final int blue_border=0x7f020031;
        public static final int blue_btn_bg=0x7f020032;
        public static final int blue_btn_bg_n=0x7f020033;
        public static final int blue_btn_bg_s=0x7f020034;
        public static final int blue_circle=0x7f020035;
        public static final int blue_corner_round_bg=0x7f020036;
        public static final int blue_corner_round_circle_bg=0x7f020037;
        public static final int blue_dot=0x7f020038;
        public static final int blue_rounded=0x7f020039;
        public static final int border_n=0x7f02003a;
        public static final int border_s=0x7f02003b;
        public static final int border_wave=0x7f02003c;
        public static final int border_wave_up=0x7f02003d;
        public static final int borrow_in_out=0x7f02003e;
        public static final int borrow_return=0x7f02003f;
        public static final int bottom_bg=0x7f020040;
        public static final int bottom_btn=0x7f020041;
        public static final int bottom_btn_1=0x7f020042;
        public static final int bottom_btn_1_n=0x7f020043;
        public static final int bottom_btn_1_new_n=0x7f020044;
        public static final int bottom_btn_1_new_s=0x7f020045;
        public static final int bottom_btn_1_s=0x7f020046;
        public static final int bottom_btn_2=0x7f020047;
        public static final int bottom_btn_2_n=0x7f020048;
        public static final int bottom_btn_2_s=0x7f020049;
        public static final int bottom_btn_3=0x7f02004a;
        public static final int bottom_btn_3_n=0x7f02004b;
        public static final int bottom_btn_3_s=0x7f02004c;
        public static final int bottom_btn_4=0x7f02004d;
        public static final int bottom_btn_4_n=0x7f02004e;
        public static final int bottom_btn_4_s=0x7f02004f;
        public static final int bottom_btn_5=0x7f020050;
        public static final int bottom_btn_5_n=0x7f020051;
        public static final int bottom_btn_5_s=0x7f020052;
        public static final int bottom_btn_new_1=0x7f020053;
        public static final int btn=0x7f020054;
        public static final int btn_blue=0x7f020055;
        public static final int btn_cancel=0x7f020056;
        public static final int btn_light_close=0x7f020057;
        public static final int btn_light_open=0x7f020058;
        public static final int btn_login=0x7f020059;
        public static final int btn_n=0x7f02005a;
        public static final int btn_s=0x7f02005b;
        public static final int btn_select_delete=0x7f02005c;
        public static final int btn_select_photo=0x7f02005d;
        public static final int buy=0x7f02005e;
        public static final int buy_close_btn=0x7f02005f;
        public static final int buy_order_tips=0x7f020060;
        public static final int buy_select=0x7f020061;
        public static final int call=0x7f020062;
        public static final int call_btn=0x7f020063;
        public static final int call_btn_n=0x7f020064;
        public static final int call_btn_s=0x7f020065;
        public static final int cam_icon=0x7f020066;
        public static final int cam_sale_icon=0x7f020067;
        public static final int cancel_btn_bg=0x7f020068;
        public static final int capital_item_header=0x7f020069;
        public static final int chart_blue=0x7f02006a;
        public static final int chart_gray=0x7f02006b;
        public static final int check=0x7f02006c;
        public static final int check_icon=0x7f02006d;
        public static final int check_progress_bar=0x7f02006e;
        public static final int check_state=0x7f02006f;
        public static final int check_state_icon=0x7f020070;
        public static final int checked=0x7f020071;
        public static final int checked_n=0x7f020072;
        public static final int checked_s=0x7f020073;
        public static final int circle_blue=0x7f020074;
        public static final int circle_btn=0x7f020075;
        public static final int circle_white=0x7f020076;
        public static final int class_check=0x7f020077;
        public static final int class_uncheck=0x7f020078;
        public static final int classes=0x7f020079;
        public static final int clear_search_btn=0x7f02007a;
        public static final int client=0x7f02007b;
        public static final int close_icon=0x7f02007c;
        public static final int close_scan=0x7f02007d;
        public static final int color_blue_n=0x7f02007e;
        public static final int color_blue_s=0x7f02007f;
        public static final int connect_you_zan_button_selector=0x7f020080;
        public static final int copy=0x7f020081;
        public static final int copy_content=0x7f020082;
        public static final int count_add=0x7f020083;
        public static final int count_add_btn=0x7f020084;
        public static final int count_add_pressed = 0x7f020085;
        public static final int count_add_unable = 0x7f020086;
        public static final int count_short = 0x7f020087;
        public static final int count_short_btn = 0x7f020088;
        public static final int count_short_pressed = 0x7f020089;
        public static final int count_short_unable = 0x7f02008a;
        public static final int custom_tip1 = 0x7f02008b;
        public static final int cyan_circle = 0x7f02008c;
        public static final int cyan_dot = 0x7f02008d;
        public static final int dashline = 0x7f02008e;
        public static final int date_icon = 0x7f02008f;
        public static final int dd = 0x7f020090;
        public static final int dd_blue_btn = 0x7f020091;
        public static final int dd_blue_btn_n = 0x7f020092;
        public static final int dd_blue_btn_s = 0x7f020093;
        public static final int dd_icon_big = 0x7f020094;
        public static final int dd_icon_small = 0x7f020095;
        public static final int dd_main_bg = 0x7f020096;
        public static final int dd_title_his = 0x7f020097;
        public static final int dd_title_intr = 0x7f020098;
        public static final int ddtask1 = 0x7f020099;
        public static final int ddtask2 = 0x7f02009a;
        public static final int ddtask3 = 0x7f02009b;
        public static final int ddtitle1 = 0x7f02009c;
        public static final int ddtitle2 = 0x7f02009d;
        public static final int ddtitle3 = 0x7f02009e;
        public static final int deep_red_corner_round_circle_bg = 0x7f02009f;
        public static final int default_icon = 0x7f0200a0;
        public static final int default_logo = 0x7f0200a1;
        public static final int default_upload_photo = 0x7f0200a2;
        public static final int delete_img = 0x7f0200a3;
        public static final int delete_item = 0x7f0200a4;
        public static final int delete_item_btn = 0x7f0200a5;
        public static final int delete_item_pressed = 0x7f0200a6;
        public static final int delete_quick_btn = 0x7f0200a7;
        public static final int dialog = 0x7f0200a8;
        public static final int dialog_bg = 0x7f0200a9;
        public static final int dialog_close = 0x7f0200aa;
        public static final int dialog_close_btn = 0x7f0200ab;
        public static final int dialog_close_btn_n = 0x7f0200ac;
        public static final int dialog_close_btn_s = 0x7f0200ad;
        public static final int dir_choose = 0x7f0200ae;
        public static final int disable_icon = 0x7f0200af;
        public static final int disabled_icon = 0x7f0200b0;
        public static final int discount_bg = 0x7f0200b1;
        public static final int dot = 0x7f0200b2;
        public static final int dot_activity = 0x7f0200b3;
        public static final int dot_activity_focused = 0x7f0200b4;
        public static final int dot_activity_unfocused = 0x7f0200b5;
        public static final int double_up_arrow = 0x7f0200b6;
        public static final int down_arrow = 0x7f0200b7;
        public static final int draft = 0x7f0200b8;
        public static final int dropdown_bg = 0x7f0200b9;
        public static final int edit_bg = 0x7f0200ba;
        public static final int edit_img = 0x7f0200bb;
        public static final int editt_input_bg = 0x7f0200bc;
        public static final int email = 0x7f0200bd;
        public static final int employee_01_dot = 0x7f0200be;
        public static final int employee_02_dot = 0x7f0200bf;
        public static final int employee_03_dot = 0x7f0200c0;
        public static final int employee_04_dot = 0x7f0200c1;
        public static final int employee_05_dot = 0x7f0200c2;
        public static final int employee_06_dot = 0x7f0200c3;
        public static final int equal_line_bg = 0x7f0200c4;
        public static final int filter_finish_btn = 0x7f0200c5;
        public static final int filter_icon = 0x7f0200c6;
        public static final int filter_icon_n = 0x7f0200c7;
        public static final int filter_icon_s = 0x7f0200c8;
        public static final int filter_item_arrow = 0x7f0200c9;
        public static final int filter_item_bottom = 0x7f0200ca;
        public static final int filter_noselect_go = 0x7f0200cb;
        public static final int filter_select_go = 0x7f0200cc;
        public static final int first_notice_row_bg = 0x7f0200cd;
        public static final int first_notice_row_bottom = 0x7f0200ce;
        public static final int first_notice_tab = 0x7f0200cf;
        public static final int forget_password_btn_bg = 0x7f0200d0;
        public static final int forget_password_btn_n = 0x7f0200d1;
        public static final int forget_password_btn_s = 0x7f0200d2;
        public static final int form_bg = 0x7f0200d3;
        public static final int form_btn_area_bg = 0x7f0200d4;
        public static final int form_btn_cancel = 0x7f0200d5;
        public static final int form_btn_cancel_n = 0x7f0200d6;
        public static final int form_btn_cancel_s = 0x7f0200d7;
        public static final int form_btn_confirm = 0x7f0200d8;
        public static final int form_btn_confirm_n = 0x7f0200d9;
        public static final int form_btn_confirm_s = 0x7f0200da;
        public static final int form_btn_next = 0x7f0200db;
        public static final int form_btn_save = 0x7f0200dc;
        public static final int form_btn_save_n = 0x7f0200dd;
        public static final int form_btn_save_s = 0x7f0200de;
        public static final int form_btn_supply = 0x7f0200df;
        public static final int form_btn_supply_disabled = 0x7f0200e0;
        public static final int form_btn_supply_pressed = 0x7f0200e1;
        public static final int form_btn_supply_unpress = 0x7f0200e2;
        public static final int form_input_seach = 0x7f0200e3;
        public static final int form_spinner = 0x7f0200e4;
        public static final int form_spinner_n = 0x7f0200e5;
        public static final int free_tip = 0x7f0200e6;
        public static final int fuzzy_search_barcode = 0x7f0200e7;
        public static final int fuzzy_search_clear = 0x7f0200e8;
        public static final int get_msg_btn = 0x7f0200e9;
        public static final int get_msg_btn_n = 0x7f0200ea;
        public static final int get_msg_btn_s = 0x7f0200eb;
        public static final int get_msg_enable = 0x7f0200ec;
        public static final int get_reward_dd = 0x7f0200ed;
        public static final int get_reward_icon = 0x7f0200ee;
        public static final int gif_syn_data = 0x7f0200ef;
        public static final int gray_bar = 0x7f0200f0;
        public static final int gray_bar2 = 0x7f0200f1;
        public static final int gray_corner_round_circle_bg = 0x7f0200f2;
        public static final int green_bg = 0x7f0200f3;
        public static final int green_btn_bg = 0x7f0200f4;
        public static final int green_circle = 0x7f0200f5;
        public static final int green_corner_round_circle_bg = 0x7f0200f6;
        public static final int green_dot = 0x7f0200f7;
        public static final int grey_gounded = 0x7f0200f8;
        public static final int has_buy = 0x7f0200f9;
        public static final int has_io_in = 0x7f0200fa;
        public static final int has_io_out = 0x7f0200fb;
        public static final int has_return_icon = 0x7f0200fc;
        public static final int has_sale = 0x7f0200fd;
        public static final int help1 = 0x7f0200fe;
        public static final int help2 = 0x7f0200ff;
        public static final int help3 = 0x7f020100;
        public static final int help4 = 0x7f020101;
        public static final int help_button = 0x7f020102;
        public static final int help_button_n = 0x7f020103;
        public static final int help_button_s = 0x7f020104;
        public static final int hide = 0x7f020105;
        public static final int hide_password = 0x7f020106;
        public static final int hongchong_icon = 0x7f020107;
        public static final int hy = 0x7f020108;
        public static final int ibox_icon = 0x7f020109;
        public static final int ic_launcher = 0x7f02010a;
        public static final int icon = 0x7f02010b;
        public static final int icon_bg = 0x7f02010c;
        public static final int icon_discount_amt = 0x7f02010d;
        public static final int icon_discount_rate = 0x7f02010e;
        public static final int icon_sale_type_pf = 0x7f02010f;
        public static final int icon_sale_type_sale = 0x7f020110;
        public static final int image_progress = 0x7f020111;
        public static final int image_progress_gray = 0x7f020112;
        public static final int in = 0x7f020113;
        public static final int in_bg = 0x7f020114;
        public static final int in_hide_icon = 0x7f020115;
        public static final int in_money_icon = 0x7f020116;
        public static final int in_pay = 0x7f020117;
        public static final int in_project_icon = 0x7f020118;
        public static final int in_show_icon = 0x7f020119;
        public static final int index_line_left = 0x7f02011a;
        public static final int index_line_right = 0x7f02011b;
        public static final int indicator_code_lock_point_area_default_holo = 0x7f02011c;
        public static final int indicator_code_lock_point_area_green_holo = 0x7f02011d;
        public static final int indicator_code_lock_point_area_red_holo = 0x7f02011e;
        public static final int info = 0x7f02011f;
        public static final int info_btn = 0x7f020120;
        public static final int info_btn_n = 0x7f020121;
        public static final int info_btn_s = 0x7f020122;
        public static final int init_icon1 = 0x7f020123;
        public static final int init_icon2 = 0x7f020124;
        public static final int init_icon3 = 0x7f020125;
        public static final int init_icon4 = 0x7f020126;
        public static final int input_backgrount = 0x7f020127;
        public static final int input_clear = 0x7f020128;
        public static final int inventory_dialog_bg = 0x7f020129;
        public static final int inventory_lock_tips = 0x7f02012a;
        public static final int inventory_save_btn_bg = 0x7f02012b;
        public static final int inventory_tips = 0x7f02012c;
        public static final int inventory_use_guide = 0x7f02012d;
        public static final int invite = 0x7f02012e;
        public static final int invite_bnner = 0x7f02012f;
        public static final int invite_mail = 0x7f020130;
        public static final int invite_qq = 0x7f020131;
        public static final int invite_select_icon = 0x7f020132;
        public static final int invite_select_icon_n = 0x7f020133;
        public static final int invite_select_icon_s = 0x7f020134;
        public static final int invite_sms = 0x7f020135;
        public static final int invite_wechat = 0x7f020136;
        public static final int is_default = 0x7f020137;
        public static final int left_green_round = 0x7f020138;
        public static final int light_blue_corner_round = 0x7f020139;
        public static final int light_blue_dot = 0x7f02013a;
        public static final int light_close = 0x7f02013b;
        public static final int light_cyan_circle = 0x7f02013c;
        public static final int light_cyan_dot = 0x7f02013d;
        public static final int light_gray_circle = 0x7f02013e;
        public static final int light_gray_corner_round = 0x7f02013f;
        public static final int light_gray_dot = 0x7f020140;
        public static final int light_open = 0x7f020141;
        public static final int light_red_dot = 0x7f020142;
        public static final int light_yellow_bg = 0x7f020143;
        public static final int light_yellow_circle = 0x7f020144;
        public static final int line = 0x7f020145;
        public static final int line_2 = 0x7f020146;
        public static final int line_3 = 0x7f020147;
        public static final int list_item_arrow = 0x7f020148;
        public static final int list_item_arrow_bg = 0x7f020149;
        public static final int list_item_arrow_bg_writeback = 0x7f02014a;
        public static final int list_item_arrow_black_down = 0x7f02014b;
        public static final int list_item_arrow_black_up = 0x7f02014c;
        public static final int list_item_arrow_down = 0x7f02014d;
        public static final int list_item_arrow_white_down = 0x7f02014e;
        public static final int list_item_arrow_white_up = 0x7f02014f;
        public static final int list_item_shadow = 0x7f020150;
        public static final int loading_icon = 0x7f020151;
        public static final int locked = 0x7f020152;
        public static final int login_bottom_btn_bg = 0x7f020153;
        public static final int login_bottom_btn_bg_n = 0x7f020154;
        public static final int login_bottom_btn_bg_s = 0x7f020155;
        public static final int login_btn_n = 0x7f020156;
        public static final int login_btn_s = 0x7f020157;
        public static final int login_clear = 0x7f020158;
        public static final int login_input_icon = 0x7f020159;
        public static final int logo_tip = 0x7f02015a;
        public static final int logout = 0x7f02015b;
        public static final int logout_btn = 0x7f02015c;
        public static final int logout_n = 0x7f02015d;
        public static final int logout_s = 0x7f02015e;
        public static final int mail = 0x7f02015f;
        public static final int main_account_icon = 0x7f020160;
        public static final int main_account_trans_icon = 0x7f020161;
        public static final int main_alert = 0x7f020162;
        public static final int main_busi_state_icon = 0x7f020163;
        public static final int main_buy_icon = 0x7f020164;
        public static final int main_buy_order_icon = 0x7f020165;
        public static final int main_buy_report_icon = 0x7f020166;
        public static final int main_buy_return_icon = 0x7f020167;
        public static final int main_capital_icon = 0x7f020168;
        public static final int main_client_icon = 0x7f020169;
        public static final int main_color_size_icon = 0x7f02016a;
        public static final int main_emplee_report_icon = 0x7f02016b;
        public static final int main_express_debt_icon = 0x7f02016c;
        public static final int main_express_icon = 0x7f02016d;
        public static final int main_free_use = 0x7f02016e;
        public static final int main_in_icon = 0x7f02016f;
        public static final int main_incom_project_type_icon = 0x7f020170;
        public static final int main_income_icon = 0x7f020171;
        public static final int main_init_query_icon = 0x7f020172;
        public static final int main_out_icon = 0x7f020173;
        public static final int main_pay_icon = 0x7f020174;
        public static final int main_product_icon = 0x7f020175;
        public static final int main_profit_report_icon = 0x7f020176;
        public static final int main_progress_bar = 0x7f020177;
        public static final int main_receive_icon = 0x7f020178;
        public static final int main_sale_icon = 0x7f020179;
        public static final int main_sale_order_icon = 0x7f02017a;
        public static final int main_sale_report_icon = 0x7f02017b;
        public static final int main_sale_return_icon = 0x7f02017c;
        public static final int main_search = 0x7f02017d;
        public static final int main_search_btn = 0x7f02017e;
        public static final int main_search_free = 0x7f02017f;
        public static final int main_search_input_n = 0x7f020180;
        public static final int main_search_manystores = 0x7f020181;
        public static final int main_second_bg = 0x7f020182;
        public static final int main_second_free_bg = 0x7f020183;
        public static final int main_second_manystores_bg = 0x7f020184;
        public static final int main_sliding_item_bg = 0x7f020185;
        public static final int main_sliding_item_bg_s = 0x7f020186;
        public static final int main_sliding_menu_bg = 0x7f020187;
        public static final int main_sliding_split_line = 0x7f020188;
        public static final int main_stock_query_icon = 0x7f020189;
        public static final int main_supplier_icon = 0x7f02018a;
        public static final int main_third_bg = 0x7f02018b;
        public static final int main_third_free_bg = 0x7f02018c;
        public static final int main_third_manystores_bg = 0x7f02018d;
        public static final int main_top_tip = 0x7f02018e;
        public static final int main_transfer_icon = 0x7f02018f;
        public static final int main_warehouse_icon = 0x7f020190;
        public static final int main_you_zan_guide_button_selected = 0x7f020191;
        public static final int main_you_zan_guide_button_selector = 0x7f020192;
        public static final int main_you_zan_guide_button_unselected = 0x7f020193;
        public static final int main_yz_one_icon = 0x7f020194;
        public static final int main_yz_three_icon = 0x7f020195;
        public static final int main_yz_two_icon = 0x7f020196;
        public static final int male = 0x7f020197;
        public static final int manual_input_bg = 0x7f020198;
        public static final int menu_7_top = 0x7f020199;
        public static final int menu_add = 0x7f02019a;
        public static final int menu_bg = 0x7f02019b;
        public static final int menu_bg2 = 0x7f02019c;
        public static final int menu_bottom = 0x7f02019d;
        public static final int menu_info = 0x7f02019e;
        public static final int menu_modify = 0x7f02019f;
        public static final int menu_modify_pressed = 0x7f0201a0;
        public static final int menu_modify_unpress = 0x7f0201a1;
        public static final int message = 0x7f0201a2;
        public static final int minus_inventory = 0x7f0201a3;
        public static final int more = 0x7f0201a4;
        public static final int more_btn = 0x7f0201a5;
        public static final int more_btn_n = 0x7f0201a6;
        public static final int more_btn_s = 0x7f0201a7;
        public static final int more_num_bg = 0x7f0201a8;
        public static final int more_user_tip_icon = 0x7f0201a9;
        public static final int multi_property_bg = 0x7f0201aa;
        public static final int must_select_sn_btn = 0x7f0201ab;
        public static final int name_card = 0x7f0201ac;
        public static final int new_corner = 0x7f0201ad;
        public static final int next = 0x7f0201ae;
        public static final int next_s = 0x7f0201af;
        public static final int no_buy_icon = 0x7f0201b0;
        public static final int no_data_img = 0x7f0201b1;
        public static final int no_data_img_for_chart = 0x7f0201b2;
        public static final int no_package_data_img = 0x7f0201b3;
        public static final int no_photo = 0x7f0201b4;
        public static final int no_sale_icon = 0x7f0201b5;
        public static final int now_register_btn_bg = 0x7f0201b6;
        public static final int now_register_btn_n = 0x7f0201b7;
        public static final int now_register_btn_s = 0x7f0201b8;
        public static final int now_use_btn = 0x7f0201b9;
        public static final int now_use_n = 0x7f0201ba;
        public static final int now_use_s = 0x7f0201bb;
        public static final int numb1 = 0x7f0201bc;
        public static final int numb2 = 0x7f0201bd;
        public static final int numb3 = 0x7f0201be;
        public static final int numb4 = 0x7f0201bf;
        public static final int off = 0x7f0201c0;
        public static final int on = 0x7f0201c1;
        public static final int one_num_bg = 0x7f0201c2;
        public static final int open_account = 0x7f0201c3;
        public static final int operate_btn = 0x7f0201c4;
        public static final int orange_bg = 0x7f0201c5;
        public static final int order_btn_n = 0x7f0201c6;
        public static final int order_btn_s = 0x7f0201c7;
        public static final int order_tip_bg = 0x7f0201c8;
        public static final int order_tip_btn = 0x7f0201c9;
        public static final int order_tip_dialog_bg = 0x7f0201ca;
        public static final int out = 0x7f0201cb;
        public static final int out_bg = 0x7f0201cc;
        public static final int out_hide_icon = 0x7f0201cd;
        public static final int out_money_icon = 0x7f0201ce;
        public static final int out_pay = 0x7f0201cf;
        public static final int out_project_icon = 0x7f0201d0;
        public static final int out_show_icon = 0x7f0201d1;
        public static final int over_bg = 0x7f0201d2;
        public static final int overall_search_barcode = 0x7f0201d3;
        public static final int overall_search_barcode_tips_pressed = 0x7f0201d4;
        public static final int overall_search_barcode_tips_unpressed = 0x7f0201d5;
        public static final int overall_search_input_bg = 0x7f0201d6;
        public static final int overall_search_no_data = 0x7f0201d7;
        public static final int overall_search_scan_tips = 0x7f0201d8;
        public static final int page_indicator = 0x7f0201d9;
        public static final int page_indicator_focused = 0x7f0201da;
        public static final int page_select_bg = 0x7f0201db;
        public static final int part_buy = 0x7f0201dc;
        public static final int part_sale = 0x7f0201dd;
        public static final int phone_icon = 0x7f0201de;
        public static final int photo_bg = 0x7f0201df;
        public static final int photo_icon_bg = 0x7f0201e0;
        public static final int photo_icon_bg_n = 0x7f0201e1;
        public static final int photo_icon_bg_s = 0x7f0201e2;
        public static final int photo_sale_btn = 0x7f0201e3;
        public static final int photo_sale_btn_n = 0x7f0201e4;
        public static final int photo_sale_btn_s = 0x7f0201e5;
        public static final int photo_sale_dd_icon = 0x7f0201e6;
        public static final int photo_sale_image_bg = 0x7f0201e7;
        public static final int pic_bg = 0x7f0201e8;
        public static final int pic_btn_bg = 0x7f0201e9;
        public static final int pic_btn_text = 0x7f0201ea;
        public static final int pic_dir = 0x7f0201eb;
        public static final int picture_unselected = 0x7f0201ec;
        public static final int pictures_no = 0x7f0201ed;
        public static final int pictures_selected = 0x7f0201ee;
        public static final int pie_chart_no_data = 0x7f0201ef;
        public static final int pk = 0x7f0201f0;
        public static final int plus_btn_false = 0x7f0201f1;
        public static final int plus_btn_true = 0x7f0201f2;
        public static final int plus_inventory = 0x7f0201f3;
        public static final int pointer_n = 0x7f0201f4;
        public static final int pointer_s = 0x7f0201f5;
        public static final int price_icon = 0x7f0201f6;
        public static final int print = 0x7f0201f7;
        public static final int print_preview = 0x7f0201f8;
        public static final int product_class_guide_arrow_end = 0x7f0201f9;
        public static final int product_class_guide_bg = 0x7f0201fa;
        public static final int product_class_select_arrow = 0x7f0201fb;
        public static final int product_model_icon = 0x7f0201fc;
        public static final int progress1 = 0x7f0201fd;
        public static final int progress2 = 0x7f0201fe;
        public static final int progress3 = 0x7f0201ff;
        public static final int progress4 = 0x7f020200;
        public static final int progress5 = 0x7f020201;
        public static final int progress_1 = 0x7f020202;
        public static final int progress_2 = 0x7f020203;
        public static final int progress_3 = 0x7f020204;
        public static final int progress_4 = 0x7f020205;
        public static final int py = 0x7f020206;
        public static final int qq = 0x7f020207;
        public static final int qq_share = 0x7f020208;
        public static final int quick_menu_arrow = 0x7f020209;
        public static final int quick_menu_select_back = 0x7f02020a;
        public static final int quick_menu_select_bg = 0x7f02020b;
        public static final int quick_menu_select_free_bg = 0x7f02020c;
        public static final int quick_menu_select_manystores_bg = 0x7f02020d;
        public static final int quick_select_down_arrow = 0x7f02020e;
        public static final int quick_select_head_bg = 0x7f02020f;
        public static final int quick_select_right_arrow = 0x7f020210;
        public static final int quick_title_back_btn = 0x7f020211;
        public static final int radio_btn = 0x7f020212;
        public static final int radio_off = 0x7f020213;
        public static final int radio_on = 0x7f020214;
        public static final int rank_down = 0x7f020215;
        public static final int rank_up = 0x7f020216;
        public static final int re_test_icon = 0x7f020217;
        public static final int receive_pay_detail_header = 0x7f020218;
        public static final int receive_pay_detail_header_n = 0x7f020219;
        public static final int receive_pay_detail_header_s = 0x7f02021a;
        public static final int recommend_app_icon = 0x7f02021b;
        public static final int reconnect_you_zan_button_selector = 0x7f02021c;
        public static final int rectangle_line = 0x7f02021d;
        public static final int red_corner_round_circle_bg = 0x7f02021e;
        public static final int red_dot = 0x7f02021f;
        public static final int red_dot_small = 0x7f020220;
        public static final int refresh_bluetooth_device = 0x7f020221;
        public static final int reg_back = 0x7f020222;
        public static final int reg_back_n = 0x7f020223;
        public static final int reg_back_s = 0x7f020224;
        public static final int reg_btn = 0x7f020225;
        public static final int reg_btn_n = 0x7f020226;
        public static final int reg_btn_s = 0x7f020227;
        public static final int reg_complete = 0x7f020228;
        public static final int reg_complete_n = 0x7f020229;
        public static final int reg_complete_s = 0x7f02022a;
        public static final int reg_spinner = 0x7f02022b;
        public static final int reg_top = 0x7f02022c;
        public static final int reg_top_bg = 0x7f02022d;
        public static final int register = 0x7f02022e;
        public static final int register_btn = 0x7f02022f;
        public static final int register_btn_n = 0x7f020230;
        public static final int register_btn_s = 0x7f020231;
        public static final int register_mail_icon = 0x7f020232;
        public static final int register_s = 0x7f020233;
        public static final int relate_icon = 0x7f020234;
        public static final int remark_bg = 0x7f020235;
        public static final int rember = 0x7f020236;
        public static final int rember_s = 0x7f020237;
        public static final int report_rate_style = 0x7f020238;
        public static final int report_return = 0x7f020239;
        public static final int return_bg = 0x7f02023a;
        public static final int return_icon = 0x7f02023b;
        public static final int return_n = 0x7f02023c;
        public static final int return_s = 0x7f02023d;
        public static final int reward_bg = 0x7f02023e;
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
