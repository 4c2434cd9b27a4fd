package com.example;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2130837506;
        public static int purple_200 = 2130837511;
        public static int purple_500 = 2130837512;
        public static int purple_700 = 2130837513;
        public static int teal_200 = 2130837514;
        public static int teal_700 = 2130837515;
        public static int white = 2130837518;

        private color() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131558400;
        public static int data_extraction_rules = 2131558401;

        private xml() {
        }
    }

    public static final class style {
        public static int Theme_MyApplication = 2131427338;

        private style() {
        }
    }

    public static final class font {
        public static int fredoka = 2131034112;
        public static int plus_jakarta_sans = 2131034113;

        private font() {
        }
    }

    public static final class drawable {
        public static int ic_bot = 2130968576;
        public static int ic_dark_mode = 2130968583;
        public static int ic_fire = 2130968584;
        public static int ic_flip = 2130968585;
        public static int ic_group = 2130968586;
        public static int ic_launcher_background = 2130968587;
        public static int ic_launcher_foreground = 2130968588;
        public static int ic_light_mode = 2130968589;
        public static int ic_restart = 2130968590;
        public static int ic_sparkle = 2130968591;
        public static int ic_trophy = 2130968592;
        public static int ic_undo = 2130968593;
        public static int ic_volume_off = 2130968594;
        public static int ic_volume_up = 2130968595;
        public static int img_chess_icon_fg_1796571589512 = 2130968596;

        private drawable() {
        }
    }

    public static final class string {
        public static int action_flip = 2131361792;
        public static int action_new_game = 2131361793;
        public static int action_undo = 2131361794;
        public static int app_name = 2131361796;
        public static int app_tagline = 2131361797;
        public static int cd_flip_board = 2131361805;
        public static int cd_new_game = 2131361806;
        public static int cd_piece_desc = 2131361807;
        public static int cd_sound_off = 2131361808;
        public static int cd_sound_on = 2131361809;
        public static int cd_switch_dark_theme = 2131361810;
        public static int cd_switch_light_theme = 2131361811;
        public static int cd_undo_move = 2131361812;
        public static int footer_brand_friendsbuddy = 2131361818;
        public static int footer_brand_wbms = 2131361819;
        public static int footer_middle = 2131361820;
        public static int footer_prefix = 2131361821;
        public static int footer_url_friendsbuddy = 2131361822;
        public static int footer_url_wbms = 2131361823;
        public static int mode_casual = 2131361883;
        public static int mode_club = 2131361884;
        public static int mode_master = 2131361885;
        public static int mode_two_players = 2131361886;
        public static int move_counter = 2131361887;
        public static int piece_bishop = 2131361890;
        public static int piece_king = 2131361891;
        public static int piece_knight = 2131361892;
        public static int piece_pawn = 2131361893;
        public static int piece_queen = 2131361894;
        public static int piece_rook = 2131361895;
        public static int player_ai_black = 2131361896;
        public static int player_you_white = 2131361897;
        public static int promote_subtitle = 2131361898;
        public static int promote_title = 2131361899;
        public static int side_black = 2131361903;
        public static int side_white = 2131361904;
        public static int status_ai_thinking = 2131361908;
        public static int status_black_in_check = 2131361910;
        public static int status_black_turn = 2131361911;
        public static int status_checkmate_black = 2131361912;
        public static int status_checkmate_white = 2131361913;
        public static int status_fifty_move = 2131361914;
        public static int status_insufficient = 2131361915;
        public static int status_stalemate = 2131361916;
        public static int status_white_in_check = 2131361917;
        public static int status_white_turn = 2131361918;

        private string() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131296256;
        public static int ic_launcher_round = 2131296257;

        private mipmap() {
        }
    }
}
