/*
 * Builds the spoken replies for the Egyptian-accent food recipe flow. Each reply pairs a phrase
 * with an audio file under voicesRootPath/food_recipe. getReply maps a reply code to one of four
 * private builders. Each builder picks the phrase wording by the profile's gender value. Where no
 * name item is attached, it chooses among two candidates through ReplySelector. Static per-reply
 * index lists are shared by every call in the process, and the selector receives them to keep its
 * history.
 */
package com.zalbevik.rafiq.replies.replies_egypt;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.FoodRecipesAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

public class EgyptFoodRecipeReply {

    // Track used replies to avoid repetition
    static ArrayList<Integer> usedIndicesWhatCategory = new ArrayList<>();
    /**
     * Each list lives for the whole process and belongs to one reply kind. Both gender branches of
     * that kind hand the same list to the selector, so choices made for one gender's candidates
     * stay in the history the other gender's call reads.
     */
    static ArrayList<Integer> usedIndicesHereYouGo = new ArrayList<>();
    static ArrayList<Integer> usedIndicesCantFind = new ArrayList<>();
    static ArrayList<Integer> usedIndicesSearchDone = new ArrayList<>();

    /**
     * Codes 1 to 4 select asking for a category, presenting results, a successful search and a
     * failed search, in that order. replyCode and voicesRootPath are passed through unchanged, and
     * foodRecipesAction is forwarded to the builders.
     */
    public static ReplyItem getReply(UserProfile userProfile, FoodRecipesAction foodRecipesAction, int replyCode, StorageReference voicesRootPath) {
        switch (replyCode) {
            case 1:
                return getReplyWhatCategory(userProfile, foodRecipesAction, voicesRootPath);
            case 2:
                return getReplyHereYouGo(userProfile, foodRecipesAction, voicesRootPath);
            case 3:
                return getReplySearchDone(userProfile, foodRecipesAction, voicesRootPath);
            case 4:
                return getReplyCantFind(userProfile, foodRecipesAction, voicesRootPath);
        }

        // Any code outside 1..4, such as 0 or 5, falls through to the accent's default item
        // instead of throwing.
        return ReplyItem.getDefaultItem(userProfile.getSelectedAccent());
    }

    private static ReplyItem getReplyWhatCategory(UserProfile profile, FoodRecipesAction action, StorageReference path) {
        int gender = profile.getGender();
        // A non-null result means a name reply is available. The builder then returns one fixed
        // phrase with the name item attached instead of picking among candidates.
        ReplyItem nameItem = ReplySelector.getYaName(profile, path, false);

        // Only gender value 1 takes the branch whose audio files are named male. Every other
        // value, including 0 or an unset value, gets the female-named files.
        if (gender == 1) {

            if (nameItem != null) {
                String text = "تحب نطبخ ايه";
                // The audio is resolved as a child reference, for example
                // voicesRootPath/food_recipe/recipies_what_meal_recorded_male_1.mp3. The file must
                // exist at that storage path for the voice to play.
                ReplyItem replyItem = new ReplyItem(text, path.child("food_recipe").child("recipies_what_meal_recorded_male_1.mp3"));
                replyItem.setNameItem(nameItem);
                return replyItem;
            } else {

                ArrayList<ReplyItem> items = new ArrayList<>();

                String text = "تحب ندور على وصفات ايه؟";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_what_meal_male_1.mp3")));

                text = "تحب نطبخ ايه سوا؟";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_what_meal_male_2.mp3")));

                // The candidate list holds two items, so the selector is expected to return index
                // 0 or 1. Adding a third phrase only needs another items.add before this call.
                return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesWhatCategory));
            }

        } else {

            if (nameItem != null) {
                String text = "تحبي نطبخ ايه";
                ReplyItem replyItem = new ReplyItem(text, path.child("food_recipe").child("recipies_what_meal_recorded_female_1.mp3"));
                replyItem.setNameItem(nameItem);
                return replyItem;
            } else {

                ArrayList<ReplyItem> items = new ArrayList<>();

                String text = "تحبي ندور على وصفات ايه؟";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_what_meal_female_1.mp3")));

                text = "تحبي نطبخ ايه؟";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_what_meal_female_2.mp3")));

                return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesWhatCategory));
            }
        }
    }

    /**
     * Never attaches a name item. The reply is always one of two candidates per gender. The second
     * candidate reuses the same general audio file in both branches.
     */
    private static ReplyItem getReplySearchDone(UserProfile profile, FoodRecipesAction action, StorageReference path) {
        int gender = profile.getGender();
        ReplySelector.getYaName(profile, path, false);

        if (gender == 1) {

            ArrayList<ReplyItem> items = new ArrayList<>();

            String text;

            text = "اتفضل يا كبير الطباخين! دي الوصفة اللي انت عايزها";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_done_meal_male_1.mp3")));

            text = "دي الوصفة اللي كنا بندور عليها! يلا انا عايز اكل!";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_done_meal_general_1.mp3")));

            // Candidate order matters: the stored indices refer to positions in this list.
            // Reordering the add calls changes which phrase a recorded index stands for.
            return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesSearchDone));

        } else {

            ArrayList<ReplyItem> items = new ArrayList<>();

            String text;

            text = "اتفضلي يا كبيرة نساء المطبخ! دي الوصفة اللي انتي عايزاها";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_done_meal_female_1.mp3")));

            text = "دي الوصفة اللي كنا بندور عليها! يلا انا عايز اكل!";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_done_meal_general_1.mp3")));

            return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesSearchDone));

        }
    }

    /**
     * Follows the same shape as getReplyWhatCategory. A name item yields a fixed recorded phrase.
     * Otherwise one of two phrases is picked, and the second uses the gender-neutral
     * recipies_h_u_g_general_1.mp3 in both branches.
     */
    private static ReplyItem getReplyHereYouGo(UserProfile profile, FoodRecipesAction action, StorageReference path) {
        int gender = profile.getGender();
        ReplyItem nameItem = ReplySelector.getYaName(profile, path, false);

        if (gender == 1) {

            if (nameItem != null) {
                String text = "طيب يلا اختارلنا اكلة حلوة نعملها";
                // The named variant's text is the same as the first unnamed candidate but without
                // the exclamation mark, and it points to a separate recorded_male file.
                ReplyItem replyItem = new ReplyItem(text, path.child("food_recipe").child("recipies_h_u_g_meal_recorded_male_1.mp3"));
                replyItem.setNameItem(nameItem);
                return replyItem;
            } else {

                ArrayList<ReplyItem> items = new ArrayList<>();

                String text;

                text = "طيب يلا اختارلنا اكلة حلوة نعملها!";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_h_u_g_meal_male_1.mp3")));

                text = "طيب يلا ننقي من دول وصفة حلوة نطبخها سوا!";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_h_u_g_general_1.mp3")));

                return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesHereYouGo));
            }

        } else {

            if (nameItem != null) {
                String text = "طيب يلا اختاريلنا اكلة حلوة نعملها";
                ReplyItem replyItem = new ReplyItem(text, path.child("food_recipe").child("recipies_h_u_g_meal_recorded_female_1.mp3"));
                replyItem.setNameItem(nameItem);
                return replyItem;
            } else {

                ArrayList<ReplyItem> items = new ArrayList<>();

                String text;

                text = "طيب يلا اختاريلنا اكلة حلوة نعملها!";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_h_u_g_meal_female_1.mp3")));

                text = "طيب يلا ننقي من دول وصفة حلوة نطبخها سوا!";
                items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_h_u_g_general_1.mp3")));

                return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesHereYouGo));
            }
        }
    }

    /**
     * Like getReplySearchDone, this never attaches a name item and always picks one of two
     * gender-specific candidates. Each branch has its own pair of audio files, numbered 1 and 2.
     */
    private static ReplyItem getReplyCantFind(UserProfile profile, FoodRecipesAction action, StorageReference path) {
        int gender = profile.getGender();
        ReplySelector.getYaName(profile, path, false);

        if (gender == 1) {

            ArrayList<ReplyItem> items = new ArrayList<>();

            String text;

            text = "مع الاسف انا ملقتيش الوصفة اللي انت عايزها! بس دي كدا وصفات تانية اتمنى تعجبك!!";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_not_done_meal_male_1.mp3")));

            text = "الوصفة اللي انت عايزها انا مش لاقيها! بس دي اكلات تانية جميلة اتمنى تعجبك!";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_not_done_meal_male_2.mp3")));

            // Shares usedIndicesCantFind with the female branch below. Because both lists have two
            // entries, a stored index of 0 or 1 stays in range whichever gender is served next.
            return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesCantFind));

        } else {

            ArrayList<ReplyItem> items = new ArrayList<>();

            String text;

            text = "مع الاسف انا ملقتيش الوصفة اللي انتي عايزاها! بس دي كدا وصفات تانية اتمنى تعجبك!!";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_not_done_meal_female_1.mp3")));

            text = "الوصفة اللي انتي عايزاها انا مش لاقيها! بس دي اكلات تانية جميلة اتمنى تعجبك!";
            items.add(new ReplyItem(text, path.child("food_recipe").child("recipies_search_not_done_meal_female_2.mp3")));

            // Returns directly from the selector's index. If the selector returned an index of 2
            // or more, items.get would throw IndexOutOfBoundsException.
            return items.get(ReplySelector.getRandomNonRepeatedIndex(items, usedIndicesCantFind));

        }
    }
}
