package dk.telnetec.android;

public final class R {
    public static final class attr {
        public static final int dragndrop_background=0x7f010003;
        public static final int expanded_height=0x7f010001;
        public static final int grabber=0x7f010002;
        public static final int normal_height=0x7f010000;
        public static final int remove_mode=0x7f010004;
    }
    public static final class drawable {
        public static final int cart=0x7f020000;
        public static final int cart_16x16=0x7f020001;
        public static final int cart_32x32=0x7f020002;
        public static final int cart_48x48=0x7f020003;
        public static final int cart_512x512=0x7f020004;
        public static final int cart_64x64=0x7f020005;
        public static final int cart_72x72=0x7f020006;
        public static final int greengradient=0x7f020007;
        public static final int icon=0x7f020008;
    }
    public static final class id {
        public static final int ImageView01=0x7f060008;
        public static final int about=0x7f060010;
        public static final int autocomplete_items=0x7f060005;
        public static final int clear_items=0x7f060011;
        public static final int fling=0x7f060001;
        public static final int icon=0x7f06000a;
        public static final int main_linear_layout=0x7f060006;
        public static final int main_linear_layout2=0x7f060007;
        public static final int none=0x7f060000;
        public static final int row_autocomplete_description=0x7f06000e;
        public static final int row_checkbox=0x7f06000c;
        public static final int row_description=0x7f06000d;
        public static final int row_linear_layout=0x7f06000b;
        public static final int settings=0x7f06000f;
        public static final int share=0x7f060012;
        public static final int slide=0x7f060002;
        public static final int slideLeft=0x7f060004;
        public static final int slideRight=0x7f060003;
        public static final int touchlistview=0x7f060009;
    }
    public static final class layout {
        public static final int add_item=0x7f030000;
        public static final int main=0x7f030001;
        public static final int row=0x7f030002;
        public static final int row2=0x7f030003;
        public static final int rowautocomplete=0x7f030004;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int about=0x7f050001;
        public static final int add_item=0x7f050005;
        public static final int add_items=0x7f050006;
        public static final int add_link_in_sms=0x7f050018;
        public static final int add_link_in_sms_summary=0x7f050019;
        public static final int added=0x7f05000d;
        public static final int and_forgot=0x7f05000b;
        public static final int app_name=0x7f050000;
        public static final int are_you_sure=0x7f05000e;
        public static final int cancel=0x7f05000f;
        public static final int cant_send=0x7f050014;
        public static final int clear_items=0x7f050007;
        public static final int copyright=0x7f05000c;
        public static final int help_translation=0x7f050015;
        public static final int install=0x7f050017;
        public static final int move_checked_last=0x7f050003;
        public static final int move_checked_last_description=0x7f050004;
        public static final int remove=0x7f050008;
        public static final int remove_and_forget=0x7f050009;
        public static final int removed=0x7f05000a;
        public static final int settings=0x7f050002;
        public static final int share=0x7f050010;
        public static final int sms_delivered=0x7f050012;
        public static final int sms_not_delivered=0x7f050013;
        public static final int sms_sent=0x7f050011;
        public static final int sort_list_alphabetically=0x7f05001b;
        public static final int sorting=0x7f05001a;
        public static final int translation=0x7f050016;
    }
    public static final class styleable {
        public static final int[] TouchListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int TouchListView_dragndrop_background = 3;
        public static final int TouchListView_expanded_height = 1;
        public static final int TouchListView_grabber = 2;
        public static final int TouchListView_normal_height = 0;
        public static final int TouchListView_remove_mode = 4;
    };
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
