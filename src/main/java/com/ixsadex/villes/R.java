package com.ixsadex.villes;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int appWidgetInnerRadius = 0x7f040066;
    public static final int appWidgetPadding = 0x7f040067;
    public static final int appWidgetRadius = 0x7f040068;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f06003f;
    public static final int ic_launcher_background = 0x7f060093;
    public static final int light_blue_200 = 0x7f060094;
    public static final int light_blue_50 = 0x7f060095;
    public static final int light_blue_600 = 0x7f060096;
    public static final int light_blue_900 = 0x7f060097;
    public static final int purple_200 = 0x7f0600b0;
    public static final int purple_500 = 0x7f0600b1;
    public static final int purple_700 = 0x7f0600b2;
    public static final int teal_200 = 0x7f0600c7;
    public static final int teal_700 = 0x7f0600c8;
    public static final int white = 0x7f0600cd;
  }

  public static final class dimen {
    private dimen() {}

    public static final int widget_margin = 0x7f0700df;
  }

  public static final class drawable {
    private drawable() {}

    public static final int app_widget_background = 0x7f08008a;
    public static final int app_widget_inner_view_background = 0x7f08008b;
    public static final int example_appwidget_preview = 0x7f080107;
    public static final int ic_barometer = 0x7f080172;
    public static final int ic_empty = 0x7f080179;
    public static final int ic_gap_full = 0x7f08017c;
    public static final int ic_launcher_foreground = 0x7f08017f;
    public static final int ic_launcher_monochrome = 0x7f080180;
    public static final int ic_menu_bulletin = 0x7f080182;
    public static final int ic_menu_home = 0x7f080185;
    public static final int ic_menu_menu = 0x7f080186;
    public static final int ic_menu_previsions = 0x7f080187;
    public static final int ic_menu_station = 0x7f080189;
    public static final int ic_para_1 = 0x7f08018a;
    public static final int ic_para_2 = 0x7f08018b;
    public static final int ic_para_3 = 0x7f08018c;
    public static final int ic_pollution_full = 0x7f08018d;
    public static final int ic_sunrise = 0x7f08018e;
    public static final int ic_sunset = 0x7f08018f;
    public static final int ic_theme_dark = 0x7f080190;
    public static final int ic_thermo = 0x7f080191;
    public static final int ic_thumb = 0x7f080192;
    public static final int ic_wind = 0x7f080196;
    public static final int ic_wind_2 = 0x7f080197;
    public static final int zen_logo = 0x7f0801d4;
  }

  public static final class id {
    private id() {}

    public static final int appwidget_text = 0x7f0a009e;
  }

  public static final class layout {
    private layout() {}

    public static final int meteo_widget = 0x7f0d02af;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static final int add_widget = 0x7f120022;
    public static final int app_id_pub = 0x7f120067;
    public static final int app_id_pub_others = 0x7f120068;
    public static final int app_id_pub_paris = 0x7f120069;
    public static final int app_name = 0x7f12006a;
    public static final int app_widget_description = 0x7f12006b;
    public static final int appwidget_text = 0x7f120078;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f120087;
    public static final int default_web_client_id = 0x7f1200a9;
    public static final int firebase_database_url = 0x7f1200ee;
    public static final int gcm_defaultSenderId = 0x7f1200f4;
    public static final int google_api_key = 0x7f120106;
    public static final int google_app_id = 0x7f120107;
    public static final int google_crash_reporting_api_key = 0x7f120108;
    public static final int google_storage_bucket = 0x7f120109;
    public static final int observations = 0x7f120180;
    public static final int project_id = 0x7f120196;
    public static final int screenTitlePhotos = 0x7f1201d0;
    public static final int settings_appearance = 0x7f1201de;
    public static final int settings_section_app = 0x7f1201df;
    public static final int settings_section_app_beta = 0x7f1201e0;
    public static final int settings_section_app_beta_sub = 0x7f1201e1;
    public static final int settings_section_misc = 0x7f1201e2;
    public static final int settings_section_user = 0x7f1201e3;
    public static final int settings_section_user_app_version = 0x7f1201e4;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Meteo = 0x7f13019c;
    public static final int Theme_Meteo_AppWidgetContainer = 0x7f13019d;
    public static final int Theme_Meteo_AppWidgetContainerParent = 0x7f13019e;
    public static final int Widget_Meteo_AppWidget_Container = 0x7f1301f7;
    public static final int Widget_Meteo_AppWidget_InnerView = 0x7f1301f8;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AppWidgetAttrs = { 0x7f040066, 0x7f040067, 0x7f040068 };
    public static final int AppWidgetAttrs_appWidgetInnerRadius = 0;
    public static final int AppWidgetAttrs_appWidgetPadding = 1;
    public static final int AppWidgetAttrs_appWidgetRadius = 2;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f150000;
    public static final int data_extraction_rules = 0x7f150001;
    public static final int glance_widget_info = 0x7f150004;
    public static final int locales_config = 0x7f150007;
    public static final int meteo_widget_info = 0x7f150008;
  }
}
