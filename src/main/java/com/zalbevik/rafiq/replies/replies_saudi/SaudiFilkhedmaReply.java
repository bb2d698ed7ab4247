/*
 * Builds the spoken reply for each stage of a service-request conversation. Each reply is a
 * ReplyItem pairing a text line with a Firebase Storage reference to an audio clip in the
 * "filkhedma" folder. getReply maps the integer reply_state to one private builder. Each builder
 * branches on the user's gender and on whether ReplySelector supplies a name item, fills a fresh
 * candidate list, and lets ReplySelector choose one entry using a static history list. Those
 * history lists live for the whole process and are shared across every call, so the order and
 * number of calls affects which variant is chosen.
 */
package com.zalbevik.rafiq.replies.replies_saudi;

import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.actions.FilKhedmaAction;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.user_profile.UserProfile;

import java.util.ArrayList;

/**
 * Holds only static members and is never instantiated here. All state lives in the usedIndices
 * lists below, which outlast any one conversation or user.
 */
public class SaudiFilkhedmaReply
{
    /**
     * Each history list is passed to ReplySelector.getRandomNonRepeatedIndex together with a
     * candidate list. Because the lists are static, a choice made for one user affects the next
     * choice for any user in the same process. This list serves state 2 (getReplyWhatCategory).
     */
    static ArrayList<Integer> usedIndicesWhatCategory = new ArrayList<>();
    /**
     * History for state 1 (getReplyWhatService). It is kept separate from the category list, so
     * alternating between states 1 and 2 does not make the two histories affect each other.
     */
    static ArrayList<Integer> usedIndicesWhatService = new ArrayList<>();
    /**
     * History for state 5 (getReplyFillInDialog).
     */
    static ArrayList<Integer> usedIndicesFillInDialog = new ArrayList<>();
    /**
     * History for state 3 (getReplyServiceRequested).
     */
    static ArrayList<Integer> usedIndicesRequestDone = new ArrayList<>();
    /**
     * History for state 4 (getReplyServiceDenied).
     */
    static ArrayList<Integer> usedIndicesRequestError = new ArrayList<>();
    /**
     * History shared by three builders: getReplyDialogDismissed (state 6), getReplyOutOfRegion
     * (state 7) and getReplyOutOfCountry (state 8). Their candidate lists have different sizes,
     * one entry for state 6 and two for states 7 and 8, so one list holds indices chosen from
     * lists of different lengths. Anyone changing a list size should keep this sharing in mind.
     */
    static ArrayList<Integer> usedIndicesDialogDismissed = new ArrayList<>();

    /**
     * Entry point. reply_state picks the builder, and the reply is returned without further
     * changes. user_profile must be non-null because every path, including the default one, calls
     * a method on it. filkhedma_action is passed through to each builder unchanged.
     * cloud_recordings must point at the storage root that contains the "filkhedma" folder,
     * because each builder appends that folder and then a file name.
     */
    public static ReplyItem getReply(UserProfile user_profile, FilKhedmaAction filkhedma_action, int reply_state, StorageReference cloud_recordings)
    {
        ReplyItem reciprocal_reply;

        // State numbers are not in builder order: 1 asks what service, 2 asks what category, 3
        // confirms the request, 4 reports a failure, 5 asks the user to fill in the dialog, 6
        // handles a dismissed dialog, 7 is out of region and 8 is out of country. For example,
        // reply_state 3 gives the "placed" clips and reply_state 8 gives the
        // "country_not_supported" clips.
        switch (reply_state)
        {
            case 1:
                reciprocal_reply = getReplyWhatService(user_profile, filkhedma_action, cloud_recordings);
                break;
            case 2:
                reciprocal_reply = getReplyWhatCategory(user_profile, filkhedma_action, cloud_recordings);
                break;
            case 3:
                reciprocal_reply = getReplyServiceRequested(user_profile, filkhedma_action, cloud_recordings);
                break;
            case 4:
                reciprocal_reply = getReplyServiceDenied(user_profile, filkhedma_action, cloud_recordings);
                break;
            case 5:
                reciprocal_reply = getReplyFillInDialog(user_profile, filkhedma_action, cloud_recordings);
                break;
            case 6:
                reciprocal_reply = getReplyDialogDismissed(user_profile, filkhedma_action, cloud_recordings);
                break;
            case 7:
                reciprocal_reply = getReplyOutOfRegion(user_profile, filkhedma_action, cloud_recordings);
                break;
            case 8:
                reciprocal_reply = getReplyOutOfCountry(user_profile, filkhedma_action, cloud_recordings);
                break;
            // Any state outside 1 to 8, such as 0, a negative number or 9, falls back to the
            // generic item for the user's selected accent, so an unknown state still yields a
            // reply.
            default:
                reciprocal_reply = ReplyItem.getDefaultItem(user_profile.getSelectedAccent());
                break;
        }

        return reciprocal_reply;
    }

    /**
     * Builds the category question for state 2. It creates a new two-entry list on every call,
     * picks one entry, and only attaches the name item when one was produced. Each branch uses its
     * own file names ("recorded_" variants when a name is present, gender suffix female or male).
     * For example, a male user with no name item gets filkhedma/filkhedma_category_male_1.mp3 or
     * _2.mp3.
     */
    private static ReplyItem getReplyWhatCategory(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        // reply_item is initialised to null here only. Every branch below assigns it before the
        // return, so the null never reaches the caller.
        ReplyItem reply_item = null;
        ArrayList<ReplyItem> neutralReplies;
        // getGender is read once and compared only with 1. Any other value, including 0 or an
        // unset default, takes the first branch.
        int gender = user_profile.getGender();
        // name_item is fetched before the gender branch so that all four paths see the same
        // result. A null result selects the clip set without the "recorded_" prefix. A non-null
        // result selects the "recorded_" clips and is then attached to the chosen item.
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        // gender 1 is male, anything else gets the female replies
        if (gender != 1)
        {
            if (name_item != null)
            {
                // The list is rebuilt on every call, so each call gets new ReplyItem objects.
                // setNameItem below therefore changes only this call's item and never an item
                // returned earlier.
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ایه الخدمة اللي انتي عایزاها", cloud_recordings.child("filkhedma").child("filkhedma_category_recorded_female_1.mp3")));
                neutralReplies.add(new ReplyItem("تحبي اطلبلك انهي خدمة", cloud_recordings.child("filkhedma").child("filkhedma_category_recorded_female_2.mp3")));

                // The chooser receives the candidate list and the state's history list. Its result
                // is used directly as a get index, so it must lie in 0..size-1, here 0 or 1. The
                // history list persists between calls, unlike the candidate list.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatCategory);
                reply_item = neutralReplies.get(selected_index);
                // The name item is attached after selection, so it goes only on the entry that is
                // actually returned.
                reply_item.setNameItem(name_item);
            }
            else
            {
                // The name-less branch uses the same history list as the named branch. Variant
                // indices 0 and 1 are therefore tracked together for both clip sets.
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ایه الخدمة اللي انتي عایزاها؟", cloud_recordings.child("filkhedma").child("filkhedma_category_female_1.mp3")));
                neutralReplies.add(new ReplyItem("تحبي اطلبلك انهي خدمة؟", cloud_recordings.child("filkhedma").child("filkhedma_category_female_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatCategory);
                reply_item = neutralReplies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ایه الخدمة اللي انت عایزها", cloud_recordings.child("filkhedma").child("filkhedma_category_recorded_male_1.mp3")));
                neutralReplies.add(new ReplyItem("تحب اطلبلك انهي خدمة", cloud_recordings.child("filkhedma").child("filkhedma_category_recorded_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatCategory);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ایه الخدمة اللي انت عایزها", cloud_recordings.child("filkhedma").child("filkhedma_category_male_1.mp3")));
                neutralReplies.add(new ReplyItem("تحب اطلبلك انهي خدمة", cloud_recordings.child("filkhedma").child("filkhedma_category_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatCategory);
                reply_item = neutralReplies.get(selected_index);
            }
        }

        return reply_item;
    }

    /**
     * Builds the follow-up asking for service details, for state 1. It has the same four-way
     * gender and name structure as the category builder, but uses the "service" clips and the
     * usedIndicesWhatService history. A female user with a name item gets
     * filkhedma/filkhedma_service_recorded_female_1.mp3 or _2.mp3.
     */
    private static ReplyItem getReplyWhatService(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        ReplyItem reply_item;
        ArrayList<ReplyItem> neutralReplies;
        int gender = user_profile.getGender();
        // As in every builder, the name lookup happens before branching. Whether it returns null
        // decides between the "recorded_" and plain clip sets.
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        // Gender 1 takes the else branch with the male wording and male files. Every other value
        // uses the female set.
        if (gender != 1)
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تقولیلي تفاصیل اكتر عن الخدمة اللي انتي محتاجاها", cloud_recordings.child("filkhedma").child("filkhedma_service_recorded_female_1.mp3")));
                neutralReplies.add(new ReplyItem("عایز تعملي ایه بالظبط", cloud_recordings.child("filkhedma").child("filkhedma_service_recorded_female_2.mp3")));

                // The index comes from a list of two, so valid results are 0 and 1. The history
                // passed is the service one, not the category one.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatService);
                reply_item = neutralReplies.get(selected_index);
                // Only the two named branches call setNameItem. Items from the name-less branches
                // keep whatever name state the ReplyItem constructor gives them.
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تقولیلي تفاصیل اكتر عن الخدمة اللي انتي محتاجاها؟", cloud_recordings.child("filkhedma").child("filkhedma_service_female_1.mp3")));
                neutralReplies.add(new ReplyItem("عایز تعملي ایه بالظبط؟", cloud_recordings.child("filkhedma").child("filkhedma_service_female_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatService);
                reply_item = neutralReplies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تقولي تفاصیل اكتر عن الخدمة اللي انت محتاجها", cloud_recordings.child("filkhedma").child("filkhedma_service_recorded_male_1.mp3")));
                neutralReplies.add(new ReplyItem("عایز تعمل ایه بالظبط", cloud_recordings.child("filkhedma").child("filkhedma_service_recorded_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatService);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تقولي تفاصیل اكتر عن الخدمة اللي انت محتاجها؟", cloud_recordings.child("filkhedma").child("filkhedma_service_male_1.mp3")));
                neutralReplies.add(new ReplyItem("عایز تعمل ایه بالظبط؟", cloud_recordings.child("filkhedma").child("filkhedma_service_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesWhatService);
                reply_item = neutralReplies.get(selected_index);
            }
        }

        return reply_item;
    }

    /**
     * Builds the prompt asking the user to complete address and request details, for state 5. It
     * has the same gender and name layout and uses the "fillin" clips with the
     * usedIndicesFillInDialog history. For example, a male user with no name gets
     * filkhedma/filkhedma_fillin_male_1.mp3 or _2.mp3.
     */
    private static ReplyItem getReplyFillInDialog(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        ReplyItem reply_item;
        ArrayList<ReplyItem> neutralReplies;
        int gender = user_profile.getGender();
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        if (gender != 1)
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تكملي شویة بیانات عن عنوانك و تفاصیل الطلب", cloud_recordings.child("filkhedma").child("filkhedma_fillin_recorded_female_1.mp3")));
                neutralReplies.add(new ReplyItem("بصي انا كدا محتاجك تكملي شویة بیانات و اعملك الطلب على طول", cloud_recordings.child("filkhedma").child("filkhedma_fillin_recorded_female_2.mp3")));

                // Both female branches call the chooser with the same history list and the same
                // list size of 2. Their indices therefore share one record whether or not a name
                // was present.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesFillInDialog);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تكملي شویة بیانات عن عنوانك و تفاصیل الطلب", cloud_recordings.child("filkhedma").child("filkhedma_fillin_female_1.mp3")));
                neutralReplies.add(new ReplyItem("بصي انا كدا محتاجك تكملي شویة بیانات و اعملك الطلب على طول", cloud_recordings.child("filkhedma").child("filkhedma_fillin_female_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesFillInDialog);
                reply_item = neutralReplies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تكمل شویة بیانات عن عنوانك و تفاصیل الطلب", cloud_recordings.child("filkhedma").child("filkhedma_fillin_recorded_male_1.mp3")));
                neutralReplies.add(new ReplyItem("بص انا كدا محتاجك تكمل شویة بیانات و اعملك الطلب على طول", cloud_recordings.child("filkhedma").child("filkhedma_fillin_recorded_male_2.mp3")));

                // The male branches follow the same selection flow. Only the clip names and
                // wording differ from the female branches above.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesFillInDialog);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("ممكن تكمل شویة بیانات عن عنوانك و تفاصیل الطلب؟", cloud_recordings.child("filkhedma").child("filkhedma_fillin_male_1.mp3")));
                neutralReplies.add(new ReplyItem("بص انا كدا محتاجك تكمل شویة بیانات و اعملك الطلب على طول", cloud_recordings.child("filkhedma").child("filkhedma_fillin_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesFillInDialog);
                reply_item = neutralReplies.get(selected_index);
            }
        }

        return reply_item;
    }

    /**
     * Builds the confirmation that the request was placed, for state 3. It uses the "placed" clips
     * and the usedIndicesRequestDone history. For example, reply_state 3 for a male user with a
     * name item gives filkhedma/filkhedma_placed_recorded_male_1.mp3 or _2.mp3 with the name item
     * attached.
     */
    private static ReplyItem getReplyServiceRequested(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        ReplyItem reply_item;
        ArrayList<ReplyItem> neutralReplies;
        int gender = user_profile.getGender();
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        if (gender != 1)
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                // The quoted service name in these lines is escaped with \" inside the Java string
                // literal, so the text carries literal quote marks.
                neutralReplies.add(new ReplyItem("تمام انا قدمتلك الطلب، و حد من \"في الخدمة\" هیكلمك یأكد علیكي المیعاد", cloud_recordings.child("filkhedma").child("filkhedma_placed_recorded_female_1.mp3")));
                neutralReplies.add(new ReplyItem("كدا الطلب اتقدم خلاص، و هیكلمك حد من \"في الخدمة\" یظبط معاكي المیعاد و التفاصیل", cloud_recordings.child("filkhedma").child("filkhedma_placed_recorded_female_2.mp3")));

                // The choice is made from two candidates using the request-done history, which no
                // other builder uses.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestDone);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("تمام انا قدمتلك الطلب، و حد من \"في الخدمة\" هیكلمك یأكد علیكي المیعاد", cloud_recordings.child("filkhedma").child("filkhedma_placed_female_1.mp3")));
                neutralReplies.add(new ReplyItem("كدا الطلب اتقدم خلاص، و هیكلمك حد من \"في الخدمة\" یظبط معاكي المیعاد و التفاصیل", cloud_recordings.child("filkhedma").child("filkhedma_placed_female_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestDone);
                reply_item = neutralReplies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("تمام انا قدمتلك الطلب، و حد من \"في الخدمة\" هیكلمك یأكد علیك المیعاد", cloud_recordings.child("filkhedma").child("filkhedma_placed_recorded_male_1.mp3")));
                neutralReplies.add(new ReplyItem("كدا الطلب اتقدم خلاص، و هیكلمك حد من \"في الخدمة\" یظبط معاك المیعاد و التفاصیل", cloud_recordings.child("filkhedma").child("filkhedma_placed_recorded_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestDone);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("تمام انا قدمتلك الطلب، و حد من \"في الخدمة\" هیكلمك یأكد علیك المیعاد", cloud_recordings.child("filkhedma").child("filkhedma_placed_male_1.mp3")));
                neutralReplies.add(new ReplyItem("كدا الطلب اتقدم خلاص، و هیكلمك حد من \"في الخدمة\" یظبط معاك المیعاد و التفاصیل", cloud_recordings.child("filkhedma").child("filkhedma_placed_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestDone);
                reply_item = neutralReplies.get(selected_index);
            }
        }

        return reply_item;
    }

    /**
     * Builds the reply for a failed request, for state 4. It uses the "error" clips and the
     * usedIndicesRequestError history. The layout matches the other builders: gender first, then
     * whether a name item exists.
     */
    private static ReplyItem getReplyServiceDenied(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        ReplyItem reply_item;
        ArrayList<ReplyItem> neutralReplies;
        int gender = user_profile.getGender();
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        if (gender != 1)
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("انا آسف بس في مشكلة حصلت و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_recorded_female_1.mp3")));
                neutralReplies.add(new ReplyItem("في خطأ حصل و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_recorded_female_2.mp3")));

                // Two candidates, so the index is 0 or 1. The error history is kept separate, so
                // failures do not affect variant choice for the success reply in state 3.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestError);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("انا آسف بس في مشكلة حصلت و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_female_1.mp3")));
                neutralReplies.add(new ReplyItem("في خطأ حصل و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_female_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestError);
                reply_item = neutralReplies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                // In the male named branch the text matches the female one, and only the clip file
                // differs by gender suffix. The audio, not the text, carries the gender difference
                // here.
                neutralReplies.add(new ReplyItem("انا آسف بس في مشكلة حصلت و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_recorded_male_1.mp3")));
                neutralReplies.add(new ReplyItem("في خطأ حصل و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_recorded_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestError);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("انا آسف بس في مشكلة حصلت و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_male_1.mp3")));
                neutralReplies.add(new ReplyItem("في خطأ حصل و انا بقدملك الطلب", cloud_recordings.child("filkhedma").child("filkhedma_error_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesRequestError);
                reply_item = neutralReplies.get(selected_index);
            }
        }

        return reply_item;
    }

    /**
     * Builds the reply for a dismissed dialog, for state 6. Unlike the other builders, each branch
     * offers one candidate, so a valid index can only be 0 and the same clip is returned every
     * time for a given gender and name combination. It records into usedIndicesDialogDismissed,
     * which states 7 and 8 also use.
     */
    private static ReplyItem getReplyDialogDismissed(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        ReplyItem reply_item;
        ArrayList<ReplyItem> neutralReplies;
        int gender = user_profile.getGender();
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        if (gender != 1)
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                // There is a single entry, so the returned item depends only on gender and on
                // whether a name item exists, not on the history.
                neutralReplies.add(new ReplyItem("كدا انا مش هقدر اقدملك الطلب، ممكن نحاول مرة تانیة", cloud_recordings.child("filkhedma").child("filkhedma_dismiss_recorded_female_1.mp3")));

                // The chooser is still called with a one-element list, and its result indexes that
                // list. Any result other than 0 would make get throw IndexOutOfBoundsException.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("كدا انا مش هقدر اقدملك الطلب، ممكن نحاول مرة تانیة", cloud_recordings.child("filkhedma").child("filkhedma_dismiss_female_1.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("كدا انا مش هقدر اقدملك الطلب، ممكن نحاول مرة تانیة", cloud_recordings.child("filkhedma").child("filkhedma_dismiss_recorded_male_1.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("كدا انا مش هقدر اقدملك الطلب، ممكن نحاول مرة تانیة", cloud_recordings.child("filkhedma").child("filkhedma_dismiss_male_1.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
            }
        }

        return reply_item;
    }

    /**
     * Builds the reply used when the service is not offered in the user's country, for state 8.
     * The gender-specific clips sit at index 0 and a "general" clip sits at index 1. The named
     * branches use filkhedma_country_not_supported_recorded_general_1.mp3 and the plain branches
     * use filkhedma_country_not_supported_general_1.mp3, whatever the gender.
     */
    private static ReplyItem getReplyOutOfCountry(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        ReplyItem reply_item;
        ArrayList<ReplyItem> neutralReplies;
        int gender = user_profile.getGender();
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        if (gender != 1)
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("انا مش ھقدر اطلبلك الخدمة دي عشان ھي موجودة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_recorded_female_1.mp3")));
                // The second candidate's clip has no gender suffix and appears in both gender
                // branches, so the same audio can be played to any user at index 1.
                neutralReplies.add(new ReplyItem("مع الاسف الخدمة دي متاحة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_recorded_general_1.mp3")));

                // This builder records its choice in usedIndicesDialogDismissed, the history also
                // used by states 6 and 7, not in a list of its own.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("انا مش ھقدر اطلبلك الخدمة دي عشان ھي موجودة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_female_1.mp3")));
                neutralReplies.add(new ReplyItem("مع الاسف الخدمة دي متاحة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_general_1.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                neutralReplies = new ArrayList<>();
                // The male named branch pairs its own male clip at index 0 with the same general
                // clip used by the female named branch at index 1.
                neutralReplies.add(new ReplyItem("انا مش ھقدر اطلبلك الخدمة دي عشان ھي موجودة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_recorded_male_1.mp3")));
                neutralReplies.add(new ReplyItem("مع الاسف الخدمة دي متاحة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_recorded_general_1.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                neutralReplies = new ArrayList<>();
                neutralReplies.add(new ReplyItem("انا مش ھقدر اطلبلك الخدمة دي عشان ھي موجودة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_male_1.mp3")));
                neutralReplies.add(new ReplyItem("مع الاسف الخدمة دي متاحة في مصر بس دلوقتي", cloud_recordings.child("filkhedma").child("filkhedma_country_not_supported_general_1.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(neutralReplies, usedIndicesDialogDismissed);
                reply_item = neutralReplies.get(selected_index);
            }
        }

        return reply_item;
    }

    /**
     * Builds the reply used when the service is not offered in the user's area, for state 7. It
     * has two gender-specific candidates per branch and uses the "area_not_supported" clips. A
     * female user with no name item gets filkhedma/filkhedma_area_not_supported_female_1.mp3 or
     * _2.mp3.
     */
    private static ReplyItem getReplyOutOfRegion(UserProfile user_profile, FilKhedmaAction filkhedma_action, StorageReference cloud_recordings)
    {
        ReplyItem reply_item;
        // The list is named replies here instead of neutralReplies, but it plays the same role: a
        // fresh per-call candidate list passed to the chooser.
        ArrayList<ReplyItem> replies;
        int gender = user_profile.getGender();
        ReplyItem name_item = ReplySelector.getYaName(user_profile, cloud_recordings, false);

        if (gender != 1)
        {
            if (name_item != null)
            {
                replies = new ArrayList<>();
                replies.add(new ReplyItem("مع الاسف الخدمة دي مش متاحة في المنطقة اللي انتي فیھا", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_recorded_female_1.mp3")));
                replies.add(new ReplyItem("انا آسف بس الخدمة دي مش متاحة في المكان اللي انتي فیها", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_recorded_female_2.mp3")));

                // This also draws from the usedIndicesDialogDismissed history shared with states 6
                // and 8. A run of calls to states 6, 7 and 8 therefore feeds one history.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDialogDismissed);
                reply_item = replies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                replies = new ArrayList<>();
                replies.add(new ReplyItem("مع الاسف الخدمة دي مش متاحة في المنطقة اللي انتي فیھا", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_female_1.mp3")));
                replies.add(new ReplyItem("انا آسف بس الخدمة دي مش متاحة في المكان اللي انتي فیها", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_female_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDialogDismissed);
                reply_item = replies.get(selected_index);
            }
        } else
        {
            if (name_item != null)
            {
                replies = new ArrayList<>();
                replies.add(new ReplyItem("مع الاسف الخدمة دي مش متاحة في المنطقة اللي انت فیھا", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_recorded_male_1.mp3")));
                replies.add(new ReplyItem("انا آسف بس الخدمة دي مش متاحة في المكان اللي انت فیها", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_recorded_male_2.mp3")));

                // The male branches repeat the same selection pattern with male wording and male
                // clip files. Index 0 is the "region" phrasing and index 1 the "place" phrasing.
                int selected_index = ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDialogDismissed);
                reply_item = replies.get(selected_index);
                reply_item.setNameItem(name_item);
            }
            else
            {
                replies = new ArrayList<>();
                replies.add(new ReplyItem("مع الاسف الخدمة دي مش متاحة في المنطقة اللي انت فیھا", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_male_1.mp3")));
                replies.add(new ReplyItem("انا آسف بس الخدمة دي مش متاحة في المكان اللي انت فیها", cloud_recordings.child("filkhedma").child("filkhedma_area_not_supported_male_2.mp3")));

                int selected_index = ReplySelector.getRandomNonRepeatedIndex(replies, usedIndicesDialogDismissed);
                reply_item = replies.get(selected_index);
            }
        }

        // As in the other builders, the return is always an item from this call's candidate list,
        // with the name item attached only when ReplySelector provided one.
        return reply_item;
    }
}
