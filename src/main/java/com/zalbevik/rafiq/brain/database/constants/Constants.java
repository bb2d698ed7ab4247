/*
 * Gathers the app's fixed values into nested holder classes. These hold string keys for user,
 * start-up and version entries, and integer codes for genders, relations, message states, package
 * events, word meanings, commands and updated data sets. There are also single Arabic letters,
 * separator strings and a regex for hash-delimited text. Every field is a static final constant
 * and nothing holds changing state, so no call order matters. The only methods are three static
 * lookups in Commands: one tests for a use-case code, and the other two turn a code into a label,
 * with a fallback label for codes they do not list.
 */
package com.zalbevik.rafiq.brain.database.constants;

/**
 * Useful Database constants
 * Defines Fixed columns names and shared preference keys
 */

public final class Constants
{
    /**
     * Key strings for stored user details. Only the string value takes part in a lookup. Renaming
     * a field is a code-only change, but editing its string makes a read by the new key miss
     * whatever was saved under the old one. All strings in this holder are distinct, so no two
     * fields address the same entry, and a new key needs a string not used here. Some field names
     * differ from their strings, so search for the string when tracing stored data.
     */
    public final static class UserConstants
    {
            /**
             * Each String here is set from a literal, so it is a compile-time constant that the
             * Java compiler copies into every class that uses it. Changing a string only reaches
             * those classes once they are recompiled.
             */
            public static final String USER_NAME                     = "user_name";
            public static final String COUNTRY                     = "country";
            public static final String USER_EMAIL                    = "user_email";
            public static final String USER_PHOTO_URL                = "user_photo_url";
            public static final String HAS_USER_DATA                 = "has_user_data";
            public static final String LOGGED_IN_ANONYMOUSLY         = "logged_in_anonymously";
            /**
             * The field name says phone number, but the stored key is "verified_number"; the
             * string is what any saved entry is filed under.
             */
            public static final String VERIFIED_PHONE_NUMBER         = "verified_number";
            public static final String OLD_UID                       ="old_firebase_uid";
            public static final String PROFILE_COMPLETION            ="profile_completion";
            public static final String SELECTED_ACCENT               ="user_profile_selected_accent";
            /**
             * The field says approved while its key says completed; code reading this entry must
             * use this field or the exact string, not a key built from the field name.
             */
            public static final String HAS_APPROVED_CONTACTS_PERMISSION = "has_completed_contacts_permission";
            public static final String IS_PREMIUM                    = "is_premium";
            /**
             * The three premium keys share a prefix but are separate entries, so writing one
             * leaves the other two unchanged.
             */
            public static final String PREMIUM_SUB_TIME              = "premium_sub_time";
            public static final String PREMIUM_INFO_DATE              = "premium_info_date";
            public static final String PREMIUM_SUB_DURATION          = "premium_sub_duration";
            public static final String GENDER                        = "gender";
            public static final String BIRTH_DATE                    = "birth_date";
            public static final String HAS_CONTRIBUTED_YA_RAFIQ      = "has_contributed_ya_rafiq";
            public static final String HAS_VOICE                     = "has_voice";
            public static final String FULL_ARABIC_USER_NAME         = "full_arabic_user_name";
            public static final String TEMP_ARABIC_NAME              = "temp_arabic_name";
            public static final String FIRST_ARABIC_NAME             = "first_arabic_name";
            /**
             * USER_UID and OLD_UID are distinct keys with different strings, so a value saved
             * under one is not visible under the other.
             */
            public static final String USER_UID                      = "user_uid";
            public static final String CAREEM_ENGLISH_NAME           = "careem_english_name";
            public static final String CAREEM_EMAIL                  = "careem_email";
            public static final String CAREEM_UUID                   = "careem_uuid";

            /**
             * Integer gender codes 0 to 3. UNKNOWN is 0, the value Java gives an int field that
             * was never assigned, so an unset field compares equal to UNKNOWN and to none of the
             * other three codes.
             */
            public final static class Gender
            {
                public static final int UNKNOWN   = 0 ;
                public static final int MALE      = 1 ;
                public static final int FEMALE    = 2 ;
                /**
                 * UNDERFINED (3) is its own code, separate from UNKNOWN (0), so a test against one
                 * never matches the other and code handling both must check both.
                 */
                public static final int UNDERFINED= 3 ;
            }
    }

    /**
     * Two relation kinds, 1 and 2. No constant here is 0, so a zero or unset int matches neither
     * kind.
     */
    public final static class RelationConstants
    {
            public static final  int KEYWORD    = 1 ;
            public static final  int NORMAL     = 2 ;
    }

    /**
     * Separator strings, an unknown marker in int and String form, and a pattern for text wrapped
     * in hash signs. SPACE, AT_SIGN, DASH, COMMA and HASH are one-character Strings rather than
     * chars, so they fit anywhere a String or CharSequence is taken. When one is passed to
     * String.split it is read as a regex, but none of these five characters is special there
     * outside a character class.
     */
    public final static class DatabaseConstants
    {
            public final static  String SPACE       = " " ;
            public final static String AT_SIGN      = "@" ;
            public final static String DASH         = "-" ;
            public final static String COMMA       = "," ;
            public final static String HASH         = "#" ;
            /**
             * UNKNOWN is 0, matching the 0 used for unknown in Commands, Dictionary,
             * PackageServiceConstants and Gender. UNKNOWN_STRING has the same text as the fallback
             * of getCommandString, but not the lower-case "unknown" from useCaseToString;
             * String.equals is case-sensitive, so the two do not compare equal.
             */
            public final static int UNKNOWN         = 0 ;
            public final static String UNKNOWN_STRING         = "UNKNOWN" ;

            /**
             * After Java unescaping the pattern is \#(.*?)\#: a literal hash, a lazily matched
             * group, then the next hash. Because .*? stops at the first closing hash, finding in
             * "a #x# b #y#" yields group 1 "x" and then "y", rather than one match holding "x# b
             * #y". The group may be empty, so "##" matches with group 1 "". The dot does not match
             * line terminators unless DOTALL is set, so a pair split across lines is not found.
             */
            public final static String HASH_REGEX     = "\\#(.*?)\\#" ;
    }

    /**
     * Read-state codes: 1 read, 2 not read. Neither is 0, so an unset int equals neither state.
     */
    public final static class MessageConstants
    {
          public static final int MESSAGE_STATE_READ     = 1 ;
          public static final int MESSAGE_STATE_NOT_READ = 2 ;
    }

    /**
     * Keys for start-up flags. All strings are lower-case snake case except FORCE_UPDATE, whose
     * string is upper case. Java strings compare case-sensitively, so "FORCE_UPDATE" and
     * "force_update" would be two separate keys.
     */
    public final static class StartUpConstants
    {
        /**
         * APP_FORCE_UPDATE, FORCE_UPDATE and IS_FORCED_UPDATED look alike but have three different
         * strings, so each addresses its own entry and setting one does not set the others.
         */
        public static final String APP_FORCE_UPDATE              = "app_force_update";
        public static final String SHOW_NEW_APP_VERSION_AVAILABLE= "app_new_version_available";
        public static final String FORCE_UPDATE                  = "FORCE_UPDATE";
        /**
         * Each first-launch key here is a separate string, so each screen's first-launch flag is
         * stored apart from the general one.
         */
        public static final String FIRST_LAUNCH                  = "first_launch";
        public static final String VOICE_FIRST_LAUNCH            = "voice_first_launch";
        public static final String FIRST_TIME_OPEN_MAIN_ACTIVITY = "first_time_main_activity";
        public static final String APPS_FIRST_LAUNCH             = "apps_first_launch";
        public static final String CONTACTS_FIRST_LAUNCH         = "contacts_first_launch";
        public static final String USER_PROFILE_FIRST_LAUNCH     = "user_profile_first_launch";
        public static final String INIT_DONE                     = "init_done";
        /**
         * The field name ends in UPDATED, but its string is "is_forced_update"; search for the
         * string, not the field name.
         */
        public static final String IS_FORCED_UPDATED             = "is_forced_update";
    }

    /**
     * Version and setting keys. Their strings do not follow the field names exactly: only
     * VOICE_FOLDER_PATH_KEY keeps the "_key" ending in its string.
     */
    public final static class Keys
    {
        public static final String DICTIONARY_VERSION_KEY        = "dictionary_version";
        public static final String RELATIONS_VERSION_KEY         = "relations_version";
        public static final String VOICE_FOLDER_PATH_KEY         = "voice_folder_path_key";
        /**
         * This is a String key, "command_size_global", not a number.
         * Commands.MAX_COMMAND_SIZE_LOCAL is a separate int constant, so the two cannot be
         * compared directly.
         */
        public static final String MAX_COMMAND_SIZE_GLOBAL       = "command_size_global";
    }

    /**
     * Single letters from the Arabic Unicode block, each a one-character String written as a
     * Unicode escape. The compiler turns the escapes into the characters before parsing, so the
     * source stays ASCII while each constant has length() 1. Being Strings, they can go straight
     * into String.replace, contains or indexOf.
     */
    public final static class LanguageConstants
    {
        public static final String TAA_MARBOTA = "\u0629" ;
        public static final String ALEF = "\u0627" ;
        public static final String WAWO = "\u0648" ;
        public static final String YAA = "\u064A" ;
        public static final String HAA = "\u0647" ;

    }

    /**
     * Package event codes 0 to 2 and two key strings. The codes and the key strings are separate
     * kinds of value: PACKAGE_STATUS and PACKAGE_UID are names, and UNKNOWN, PACKAGE_INSTALLED and
     * PACKAGE_REMOVED are ints.
     */
    public final static class PackageServiceConstants
    {
        /**
         * UNKNOWN is 0, so an unset int reads as unknown, not as installed or removed.
         */
        public static final int UNKNOWN = 0 ;
        public static final int PACKAGE_INSTALLED = 1 ;
        public static final int PACKAGE_REMOVED = 2 ;

        public static final String PACKAGE_STATUS   = "pkg_status" ;
        public static final String PACKAGE_UID     = "pkg_uid" ;
    }

    /**
     * Integer ids for word meanings, from UNKNOWN_MEANING at 0 up to 190. The values are not a
     * gap-free run: no field here holds 162, and MAP (109) is written before WHERE (108). Java
     * does not check these for uniqueness, and two fields with one value would compare equal, so a
     * new meaning needs an unused value such as 191. Several names also exist in Commands with
     * other values, so always qualify them with the holder class.
     */
    public final static class Dictionary
    {
        public static final int UNKNOWN_MEANING                = 0 ;
        public static final int HI                             = 1 ;
        public static final int WELCOME                        = 2 ;
        public static final int SALAM                          = 3 ;
        public static final int UP_ON                          = 4 ;
        public static final int MORNING                        = 5 ;
        public static final int EVENING                        = 6 ;
        public static final int GOOD                           = 7 ;
        public static final int WHAT                           = 8 ;
        public static final int DOING                          = 9 ;
        public static final int HOW                            = 10 ;
        public static final int RAFIQ                          = 11 ;
        public static final int FLOWER                         = 12 ;
        /**
         * This field shares its name with a field in Commands, but it is 13 here and 2 there; an
         * unqualified name resolves to whichever class is in scope.
         */
        public static final int CAREEM                         = 13 ;
        public static final int TAXI                           = 14 ;
        public static final int MATCH                          = 15 ;
        public static final int MATCHES                        = 16 ;
        public static final int TOMORROW                       = 17 ;
        public static final int TODAY                          = 18 ;
        public static final int YESTERDAY                      = 19 ;
        public static final int PLAY                           = 20 ;
        public static final int COMPETE                        = 21 ;
        public static final int ENDED                          = 22 ;
        public static final int GOAL                           = 23 ;
        public static final int GOALS                          = 24 ;
        public static final int TIME                           = 25 ;
        public static final int RESULT                         = 26 ;
        public static final int RESULTS                        = 27 ;
        public static final int BUY                            = 28 ;
        public static final int PRICES                         = 29 ;
        public static final int PRICE                          = 30 ;
        public static final int CHARGE                         = 31 ;
        public static final int CARD                           = 32 ;
        public static final int CARDS                          = 33 ;
        public static final int BALANCE                        = 34 ;
        public static final int CALL                           = 35 ;
        public static final int NUMBER                         = 36 ;
        public static final int STORE                          = 37 ;
        public static final int PHONE                          = 38 ;
        public static final int SOME_NUMBERS                   = 39 ;
        /**
         * ONE to TEN are the consecutive values 40 to 49, so the id for n from 1 to 10 is ONE + n
         * - 1; for example FIVE is 40 + 4 = 44. ELEVEN is 69 and TWELVE is 70, so this arithmetic
         * does not reach past TEN.
         */
        public static final int ONE                            = 40 ;
        public static final int TWO                            = 41 ;
        public static final int THREE                          = 42 ;
        public static final int FOUR                           = 43 ;
        public static final int FIVE                           = 44 ;
        public static final int SIX                            = 45 ;
        public static final int SEVEN                          = 46 ;
        public static final int EIGHT                          = 47 ;
        public static final int NINE                           = 48 ;
        public static final int TEN                            = 49 ;
        public static final int TO                             = 50 ;
        public static final int PAST                           = 51 ;
        public static final int HALF                           = 52 ;
        public static final int THIRD                          = 53 ;
        public static final int QUARTER                        = 54 ;
        /**
         * ALARM is 55 here but 7 in Commands; NEWS (99 and 14), STORY (187 and 30) and HOW_ARE_YOU
         * (112 and 94) differ the same way.
         */
        public static final int ALARM                          = 55 ;
        public static final int ADJUST                         = 56 ;
        public static final int WAKE_UP                        = 57 ;
        public static final int TRANSLATE                      = 58 ;
        public static final int SEARCH                         = 59 ;
        public static final int GOOGLE                         = 60 ;
        public static final int OPEN                           = 61 ;
        public static final int PROGRAM                        = 62 ;
        public static final int GENERAL                        = 63 ;
        public static final int SILENT                         = 64 ;
        public static final int VIBRATION                      = 65 ;
        public static final int MINUTES                        = 66 ;
        public static final int CLOCK                          = 67 ;
        public static final int NOON                           = 68 ;
        public static final int ELEVEN                         = 69 ;
        public static final int TWELVE                         = 70 ;
        public static final int AFTER                          = 71 ;
        public static final int TWO_HOURS                      = 72 ;
        public static final int HOURS                          = 73 ;
        public static final int DEGREE                         = 74 ;
        public static final int WEATHER                        = 75 ;
        public static final int CONDITION                      = 76 ;
        public static final int TEMPERATURE                    = 77 ;
        public static final int HOT                            = 78 ;
        public static final int COLD                           = 79 ;
        public static final int YA                             = 80 ;
        public static final int DAWN                           = 81 ;
        public static final int ENGLISH                        = 82 ;
        public static final int FRENCH                         = 83 ;
        public static final int GERMAN                         = 84 ;
        public static final int SPANISH                        = 85 ;
        public static final int RUSSIAN                        = 86 ;
        public static final int TURKISH                        = 87 ;
        public static final int TWO_MINUTES                    = 88 ;
        public static final int MINUTE                         = 89 ;
        public static final int ABOUT                          = 90 ;
        public static final int SEND                           = 91 ;
        public static final int READ                           = 92 ;
        public static final int MESSAGE                        = 93 ;
        public static final int MESSAGES                       = 94 ;
        public static final int LAST                           = 95 ;
        public static final int WHATS_APP                      = 96 ;
        public static final int OVER                           = 97 ;
        public static final int TO_MESSAGE                     = 98 ;
        public static final int NEWS                           = 99 ;
        public static final int FOOTBALL                       = 100 ;
        public static final int SPORTS                         = 101 ;
        public static final int SOUQ                           = 102 ;
        public static final int WHEN                           = 103 ;
        public static final int VS                             = 104 ;
        public static final int IN                             = 105 ;
        public static final int HOW_MANY                       = 106 ;
        public static final int CLOSEST                        = 107 ;
        /**
         * MAP is 109 and WHERE, on the next line, is 108, so source order is not numeric order
         * here.
         */
        public static final int MAP                            = 109 ;
        public static final int WHERE                          = 108 ;
        public static final int PLACE                          = 110 ;
        public static final int WANT                           = 111 ;
        public static final int HOW_ARE_YOU                    = 112 ;
        public static final int EXCHANGE                       = 113 ;
        public static final int DOLLAR                         = 114 ;
        public static final int EURO                           = 115 ;
        public static final int POUND                          = 116 ;
        public static final int KRON                           = 117 ;
        public static final int FRANC                          = 118 ;
        public static final int YEN                            = 119 ;
        public static final int RIYAL                          = 120 ;
        public static final int DINAR                          = 121 ;
        public static final int DIRHAM                         = 122 ;
        public static final int YUAN                           = 123 ;
        public static final int CURRENCY                       = 124 ;
        public static final int STERLING                       = 125 ;
        public static final int OFFERS                         = 126 ;
        public static final int DISCOUNT                       = 127 ;
        public static final int BLACK                          = 128 ;
        public static final int FRIDAY                         = 129 ;
        public static final int WHITE                          = 130 ;
        public static final int UBER                           = 131 ;
        public static final int URGENT                         = 132 ;
        public static final int ABLE                           = 133 ;
        public static final int ABILITY                        = 134 ;
        public static final int ABILITIES                      = 135 ;
        public static final int HELP                           = 136 ;
        public static final int KNOW                           = 137 ;
        public static final int DO                             = 138 ;
        public static final int FORECAST                       = 139 ;
        public static final int GO_HOME                        = 140 ;
        public static final int GO                             = 141 ;
        public static final int HOME                           = 142 ;
        public static final int WORK                           = 143 ;
        public static final int SELECT_UBER                    = 144 ;
        public static final int X_UBER                         = 145 ;
        public static final int SCOOTER                        = 146 ;
        public static final int GO_CAREEM                      = 147 ;
        public static final int PLUS_CAREEM                    = 148 ;
        public static final int BRIEF                          = 149 ;
        public static final int DAILY                          = 150 ;
        public static final int RESTAURANT                     = 151 ;
        public static final int MAKES                           = 152 ;
        public static final int COOKS                          = 153 ;
        public static final int MENU                           = 154 ;
        public static final int EAT                            = 155 ;
        public static final int HUNGRY                         = 156 ;
        public static final int FROM                           = 157 ;
        public static final int RESTAURANTS                    = 158 ;
        public static final int OTLOB                          = 159 ;
        public static final int DATE                           = 160 ;
        public static final int MONTH                          = 161 ;
        public static final int I                              = 163 ;
        public static final int LAUGH                          = 164 ;
        public static final int JOKE                           = 165 ;
        public static final int JOKES                          = 166 ;
        public static final int TREND                          = 167 ;
        public static final int TRENDS                         = 168 ;
        public static final int CORONA                         = 169 ;
        public static final int COVID                          = 170 ;
        public static final int VIRUS                          = 171 ;
        public static final int YES                            = 172 ;
        public static final int NO                             = 173 ;
        public static final int FAVORITE                       = 174 ;
        public static final int NEW                            = 175 ;
        public static final int TASTE                          = 176 ;
        public static final int BORED                          = 177 ;
        public static final int SAD                            = 178 ;
        public static final int MAKE_ME_HAPPY                  = 179 ;
        public static final int HAPPY                          = 180 ;
        public static final int MAINTENANCE                    = 181 ;
        public static final int DAMAGE                         = 182 ;
        public static final int SERVICE                        = 183 ;
        public static final int RECIPES                        = 184 ;
        public static final int WAY                            = 185 ;
        public static final int PREPARE                        = 186 ;
        public static final int STORY                          = 187 ;
        public static final int SHORT                          = 188 ;
        public static final int TELL                           = 189 ;
        public static final int TALABAT                        = 190 ;
    }

    /**
     * Command codes 0 to 110, a bound that shares the top value, and three static helpers that map
     * a code to a boolean or a label. Each code from 1 to 110 has its own case in
     * getCommandString. The eight USE_CASE_ codes, 102 to 109, also appear in isUseCase and
     * useCaseToString, so a new use-case code must be added to all three to be recognised and
     * labelled the same way everywhere.
     */
    public final static class Commands
    {
        /**
         * UNKNOWN has no case in getCommandString, so it reaches the default and returns
         * "UNKNOWN", the same text given to out-of-range values such as -1 or 111.
         */
        public static final int UNKNOWN = 0 ;
        public static final int GREETING = 1 ;
        public static final int CAREEM = 2 ;
        public static final int FOOTBALL_MATCHES = 3 ;
        public static final int BUYER = 4 ;
        public static final int BALANCE_RECHARGE = 5 ;
        public static final int DIALER = 6 ;
        public static final int ALARM = 7 ;
        public static final int TRANSLATE = 8 ;
        public static final int GOOGLE_SEARCH = 9 ;
        public static final int APP_OPENER = 10 ;
        public static final int PHONE_STATE = 11 ;
        public static final int WEATHER = 12 ;
        public static final int MESSAGES = 13 ;
        public static final int NEWS = 14 ;
        public static final int MAPS = 15 ;
        public static final int CURRENCY_RATE = 16 ;
        public static final int OFFERS_AND_DISCOUNTS = 17 ;
        public static final int UBER = 18 ;
        public static final int ABILITIES = 19 ;
        public static final int BRIEFING = 20 ;
        public static final int TALABAT = 21 ;
        public static final int DATE_TIME = 22 ;
        public static final int JOKES = 23 ;
        public static final int GOOGLE_TRENDS = 24 ;
        public static final int GAMES = 25 ;
        public static final int CORONA = 26 ;
        public static final int BAD_MOOD = 27 ;
        /**
         * This int (28) shares its name with Filkhedma.FIL_KHEDMA, which is the String
         * "fil_khedma"; the two differ in type and cannot be used for each other.
         */
        public static final int FIL_KHEDMA = 28 ;
        public static final int FOOD_RECIPES = 29 ;
        public static final int STORY = 30 ;
        public static final int ACCENT = 31 ;
        public static final int ANGHAMI = 32 ;
        public static final int BATTERY = 33 ;
        public static final int BLUETOOTH = 34 ;
        public static final int BOOKS_AND_NOVELS = 35 ;
        public static final int CALCULATOR = 36 ;
        public static final int CAMERA = 37 ;
        public static final int CASH = 38 ;
        public static final int CHRISTIANITY = 39 ;
        public static final int CLASH_OF_CLANS = 40 ;
        public static final int CLOTHES = 41 ;
        public static final int CONFIRMATION_WORDS = 42 ;
        public static final int CONTACTS = 43 ;
        public static final int COUNTRIES_AND_NATIONALITIES = 44 ;
        public static final int CROSSFIRE = 45 ;
        public static final int FACEBOOK = 46 ;
        public static final int FILE_MANAGER = 47 ;
        public static final int FILMS = 48 ;
        public static final int FLASHLIGHT = 49 ;
        public static final int FLIGHT_TICKETS = 50 ;
        public static final int FORTNITE = 51 ;
        public static final int FREEFIRE = 52 ;
        public static final int GALLERY = 53 ;
        public static final int GOOGLE_ASSISTANT = 54 ;
        public static final int GOOGLE_CHROME = 55 ;
        public static final int GOOGLE_PLAY = 56 ;
        public static final int GOOGLE_TRANSLATE = 57 ;
        public static final int GTA = 58 ;
        public static final int IMO = 59 ;
        public static final int INSTAGRAM = 60 ;
        public static final int INSULT = 61 ;
        public static final int JOBS = 62 ;
        public static final int MEDICINE = 63 ;
        public static final int MESSENGER = 64 ;
        public static final int NETFLIX = 65 ;
        public static final int NOT_RAFIQ = 66 ;
        public static final int PHONE_MANAGER = 67 ;
        public static final int PHONE_SETTINGS = 68 ;
        public static final int PORN = 69 ;
        public static final int POSITIVE_OPINION = 70 ;
        public static final int POSITIVE_SENTIMENT = 71 ;
        public static final int PRAYER_TIME = 72 ;
        public static final int PUBG = 73 ;
        public static final int QUESTIONS = 74 ;
        public static final int RAMADAN = 75 ;
        public static final int RELIGION = 76 ;
        public static final int SCREENSHOT = 77 ;
        public static final int SERIES = 78 ;
        public static final int SINGER = 79 ;
        public static final int SKYPE = 80 ;
        public static final int SNAPCHAT = 81 ;
        public static final int SONGS = 82 ;
        public static final int SOUND_CLOUD = 83 ;
        public static final int TELEGRAM = 84 ;
        public static final int THEATER = 85 ;
        public static final int TIKTOK = 86 ;
        public static final int TRAIN_TICKETS = 87 ;
        public static final int TRUECALLER = 88 ;
        public static final int TWITTER = 89 ;
        public static final int VIBER = 90 ;
        public static final int WHATSAPP = 91 ;
        public static final int WIFI = 92 ;
        public static final int YOUTUBE = 93 ;
        public static final int HOW_ARE_YOU = 94 ;
        public static final int GOOD_MORNING = 95 ;
        public static final int GOOD_EVENING = 96 ;
        public static final int YA_RAFIQ = 97 ;
        public static final int TEXT = 98 ;
        public static final int UBER_EATS = 99 ;
        public static final int GENERAL = 100 ;
        public static final int ENTERTAINMENT_VIDEOS = 101;
        /**
         * The USE_CASE_ codes are the contiguous values 102 to 109, with ENTERTAINMENT at 107,
         * BRIEFING at 108 and BED_TIME at 109.
         */
        public static final int USE_CASE_GOING_OUT = 102 ;
        public static final int USE_CASE_SHOPPING = 103 ;
        public static final int USE_CASE_NEWS = 104 ;
        public static final int USE_CASE_SPORTS = 105 ;
        public static final int USE_CASE_FOOD = 106 ;
        public static final int USE_CASE_ENTERTAINMENT= 107;
        public static final int USE_CASE_BRIEFING = 108 ;
        public static final int USE_CASE_BED_TIME = 109 ;
        /**
         * WAFFARHA is the highest command code defined here.
         */
        public static final int WAFFARHA = 110 ;
        /**
         * Holds the same value as WAFFARHA. It is not a case label, so
         * getCommandString(MAX_COMMAND_SIZE_LOCAL) takes the WAFFARHA case and returns "WAFFARHA";
         * isUseCase(110) is false.
         */
        public static final int MAX_COMMAND_SIZE_LOCAL  = 110 ;


        /**
         * Returns true only for the eight USE_CASE_ codes, tested one by one. They are the
         * contiguous values 102 to 109, so isUseCase(101) and isUseCase(110) are false. The
         * explicit comparisons, unlike a range check, still give the right answer if a use-case
         * code is given a value outside that run.
         */
        public static boolean isUseCase(int command)
        {
            return (command == Commands.USE_CASE_BRIEFING ||
                    command == Commands.USE_CASE_GOING_OUT ||
                    command == Commands.USE_CASE_SHOPPING ||
                    command == Commands.USE_CASE_NEWS ||
                    command == Commands.USE_CASE_SPORTS ||
                    command == Commands.USE_CASE_FOOD ||
                    command == Commands.USE_CASE_BED_TIME ||
                    command == Commands.USE_CASE_ENTERTAINMENT);
        }

        /**
         * Maps the same eight codes as isUseCase to mixed-case labels with a "UseCase_" prefix.
         * For example 102 gives "UseCase_Going Out", the only label with a space, and 109 gives
         * "UseCase_BedTime". Any other code, including ordinary commands such as 1, returns
         * lower-case "unknown".
         */
        public static String useCaseToString(int command)
        {
            switch(command)
            {
                case Commands.USE_CASE_BRIEFING:
                    return "UseCase_Briefing";

                case Commands.USE_CASE_GOING_OUT:
                    // This label contains a space, unlike the other seven, so code that splits
                    // labels on SPACE gets two parts here.
                    return "UseCase_Going Out";

                case Commands.USE_CASE_SHOPPING:
                    return "UseCase_Shopping";

                case Commands.USE_CASE_NEWS:
                    return "UseCase_News";

                case Commands.USE_CASE_SPORTS:
                    return "UseCase_Sports";

                case Commands.USE_CASE_FOOD:
                    return "UseCase_Food";

                case Commands.USE_CASE_BED_TIME:
                    return "UseCase_BedTime";

                case Commands.USE_CASE_ENTERTAINMENT:
                    return "UseCase_Entertainment";

                default:
                    return "unknown" ;
            }
        }

        /**
         * Returns a label for each command code from 1 to 110, mostly the constant's own name. 0
         * and any unlisted value fall to the default. Use-case codes get their upper-case constant
         * names here: 108 gives "USE_CASE_BRIEFING", whereas useCaseToString(108) gives
         * "UseCase_Briefing". Case labels must be distinct constants, so giving a new command an
         * existing value and adding its case fails to compile.
         */
        public static String getCommandString(int command)
        {
            switch(command)
            {
                case GREETING: return "GREETING";
                case CAREEM:return "CAREEM";
                case FOOTBALL_MATCHES: return "FOOTBALL_MATCHES";
                case BUYER: return "BUYER";
                case BALANCE_RECHARGE: return "BALANCE_RECHARGE";
                case DIALER: return "DIALER";
                case ALARM: return "ALARM";
                case TRANSLATE: return "TRANSLATE";
                case GOOGLE_SEARCH: return "GOOGLE_SEARCH";
                case APP_OPENER: return "APP_OPENER";
                case PHONE_STATE: return "PHONE_STATE";
                case WEATHER: return "WEATHER";
                case MESSAGES: return "MESSAGES";
                case NEWS: return "NEWS";
                case MAPS: return "MAPS";
                case CURRENCY_RATE: return "CURRENCY_RATE";
                case OFFERS_AND_DISCOUNTS: return "OFFERS_AND_DISCOUNTS";
                case UBER: return "UBER";
                case ABILITIES: return "ABILITIES";
                case BRIEFING: return "BRIEFING";
                // The label for code 21 is not the constant's name, so code matching on the output
                // must use this returned text.
                case TALABAT: return "OTLOB";
                case DATE_TIME: return "DATE_TIME";
                case JOKES: return "JOKES";
                case GOOGLE_TRENDS: return "GOOGLE_TRENDS";
                case GAMES: return "GAMES";
                case CORONA: return "CORONA";
                case BAD_MOOD : return "BAD_MOOD";
                case FIL_KHEDMA : return "FIL_KHEDMA" ;
                // Code 29 returns a shorter label than its constant name.
                case FOOD_RECIPES : return "RECIPES" ;
                case STORY : return "STORY" ;
                case ACCENT : return "ACCENT" ;
                case ANGHAMI : return "ANGHAMI" ;
                case BATTERY : return "BATTERY" ;
                case BLUETOOTH : return "BLUETOOTH" ;
                case BOOKS_AND_NOVELS : return "BOOKS_AND_NOVELS" ;
                case CALCULATOR : return "CALCULATOR" ;
                case CAMERA : return "CAMERA" ;
                case CASH : return "CASH" ;
                case CHRISTIANITY : return "CHRISTIANITY" ;
                case CLASH_OF_CLANS : return "CLASH_OF_CLANS" ;
                case CLOTHES : return "CLOTHES" ;
                case CONFIRMATION_WORDS : return "CONFIRMATION_WORDS" ;
                case CONTACTS : return "CONTACTS" ;
                case COUNTRIES_AND_NATIONALITIES : return "COUNTRIES_AND_NATIONALITIES" ;
                case CROSSFIRE : return "CROSSFIRE" ;
                case FACEBOOK : return "FACEBOOK" ;
                case FILE_MANAGER : return "FILE_MANAGER" ;
                case FILMS : return "FILMS" ;
                case FLASHLIGHT : return "FLASHLIGHT" ;
                case FLIGHT_TICKETS : return "FLIGHT_TICKETS" ;
                case FORTNITE : return "FORTNITE" ;
                case FREEFIRE : return "FREEFIRE" ;
                case GALLERY : return "GALLERY" ;
                case GOOGLE_ASSISTANT : return "GOOGLE_ASSISTANT" ;
                case GOOGLE_CHROME : return "GOOGLE_CHROME" ;
                case GOOGLE_PLAY : return "GOOGLE_PLAY" ;
                case GOOGLE_TRANSLATE : return "GOOGLE_TRANSLATE" ;
                case GTA : return "GTA" ;
                case IMO : return "IMO" ;
                case INSTAGRAM : return "INSTAGRAM" ;
                case INSULT : return "INSULT" ;
                case JOBS : return "JOBS" ;
                case MEDICINE : return "MEDICINE" ;
                case MESSENGER : return "MESSENGER" ;
                case NETFLIX : return "NETFLIX" ;
                case NOT_RAFIQ : return "NOT_RAFIQ" ;
                case PHONE_MANAGER : return "PHONE_MANAGER" ;
                case PHONE_SETTINGS : return "PHONE_SETTINGS" ;
                case PORN : return "PORN" ;
                case POSITIVE_OPINION : return "POSITIVE_OPINION" ;
                case POSITIVE_SENTIMENT : return "POSITIVE_SENTIMENT" ;
                case PRAYER_TIME : return "PRAYER_TIME" ;
                case PUBG : return "PUBG" ;
                case QUESTIONS : return "QUESTIONS" ;
                case RAMADAN : return "RAMADAN" ;
                case RELIGION : return "RELIGION" ;
                case SCREENSHOT : return "SCREENSHOT" ;
                case SERIES : return "SERIES" ;
                case SINGER : return "SINGER" ;
                case SKYPE : return "SKYPE" ;
                case SNAPCHAT : return "SNAPCHAT" ;
                case SONGS : return "SONGS" ;
                case SOUND_CLOUD : return "SOUND_CLOUD" ;
                case TELEGRAM : return "TELEGRAM" ;
                case THEATER : return "THEATER" ;
                case TIKTOK : return "TIKTOK" ;
                case TRAIN_TICKETS : return "TRAIN_TICKETS" ;
                case TRUECALLER : return "TRUECALLER" ;
                case TWITTER : return "TWITTER" ;
                case VIBER : return "VIBER" ;
                case WHATSAPP : return "WHATSAPP" ;
                case WIFI : return "WIFI" ;
                case YOUTUBE : return "YOUTUBE" ;
                case HOW_ARE_YOU : return "HOW_ARE_YOU" ;
                case  GOOD_MORNING : return "GOOD_MORNING" ;
                case  GOOD_EVENING : return "GOOD_EVENING" ;
                case  YA_RAFIQ : return "YA_RAFIQ" ;
                case  TEXT : return "TEXT" ;
                case  UBER_EATS : return "UBER_EATS" ;
                case  GENERAL : return "GENERAL" ;
                case  ENTERTAINMENT_VIDEOS : return "ENTERTAINMENT_VIDEOS" ;
                case  USE_CASE_GOING_OUT: return "USE_CASE_GOING_OUT";
                case  USE_CASE_SHOPPING: return "USE_CASE_SHOPPING";
                case  USE_CASE_NEWS: return "USE_CASE_NEWS";
                case  USE_CASE_SPORTS: return "USE_CASE_SPORTS";
                case  USE_CASE_FOOD: return "USE_CASE_FOOD";
                case  USE_CASE_ENTERTAINMENT: return "USE_CASE_ENTERTAINMENT";
                case  USE_CASE_BRIEFING: return "USE_CASE_BRIEFING";
                case USE_CASE_BED_TIME :  return "USE_CASE_BED_TIME";
                // WAFFARHA (110) is the last case. MAX_COMMAND_SIZE_LOCAL has the same value and
                // so gets this label too.
                case WAFFARHA: return "WAFFARHA";
                default:
                    return "UNKNOWN";
            }
        }
    }

    /**
     * Each of the five local-key holders below has one field named VERSION, so only the holder
     * name tells them apart in code. Their strings all end in "_database_version" and are
     * distinct, so each data set's version is stored apart.
     */
    public final static class StoriesLocalKeys
    {
        public static final String VERSION        = "stories_database_version";
    }

    /**
     * Version key for entertainment videos, separate from the Commands.ENTERTAINMENT_VIDEOS int
     * (101) and the UpdatedData.ENTERTAINMENT_VIDEOS int (8).
     */
    public final static class EntertainmentVideosLocalKeys
    {
        public static final String VERSION        = "entertainment_videos_database_version";

    }

    /**
     * Version key for games; UpdatedData.GAMES is a separate int code, 4.
     */
    public final static class GamesLocalKeys
    {
        public static final String VERSION        = "games_database_version";
    }

    /**
     * Version key for jokes; UpdatedData.JOKES is a separate int code, 5.
     */
    public final static class JokesLocalKeys
    {
        public static final String VERSION        = "jokes_database_version";
    }

    /**
     * Version key for explore data; UpdatedData.EXPLORE is a separate int code, 6.
     */
    public final static class ExploreLocalKeys
    {
        public static final String VERSION = "explore_database_version";
    }

    /**
     * A single key string. It has no int value, unlike the command code with the same field name.
     */
    public final static class Filkhedma
    {
        public static final String FIL_KHEDMA = "fil_khedma" ;
    }

    /**
     * Codes naming which data set was updated, 1 to 8. Only DICTIONARY_AND_RELATIONS (3) equals
     * the OR of two others, DICTIONARY | RELATIONS. The rest are not single bits: GAMES |
     * DICTIONARY is 4 | 1 = 5, which is JOKES, so OR-ing codes gives a wrong result beyond the
     * first three and values should be compared with equality.
     */
    public final static class UpdatedData
    {
        public static final int DICTIONARY = 1;
        public static final int RELATIONS = 2;
        /**
         * A code holding both parts gives 3, so a test for DICTIONARY alone (1) by equality does
         * not match it.
         */
        public static final int DICTIONARY_AND_RELATIONS = 3;
        public static final int GAMES = 4;
        public static final int JOKES = 5;
        public static final int EXPLORE = 6 ;
        public static final int STORY = 7;
        /**
         * ENTERTAINMENT_VIDEOS is 8, the highest code here; no code is 0, so an unset int names no
         * data set.
         */
        public static final int ENTERTAINMENT_VIDEOS = 8;

    }
}
