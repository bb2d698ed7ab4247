/*
 * The flow is kept in three fields: the categories, fetched once per generator; the stage, in
 * position; and the chosen category, in mCategory. generateAction only starts the fetch and
 * returns null, and the questions are put from the Retrofit callback. The action comes out of
 * handleUserReply once a service is named or tapped. mReplyCount counts answers across both
 * questions, and it decides whether a miss is asked again. The same FilKhedmaAction is filled and
 * returned, and it is also handed to ReplySelector for each reply.
 */
package com.zalbevik.rafiq.action_generator.generators.fil_khedma;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.action_generator.base.GeneratorsInterface;
import com.zalbevik.rafiq.action_generator.base.MainGenerator;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.FilKhedmaAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.FilKhedmaManger;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.model.FilKhedmaCategory;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.response.FilKhedmaServicesResponse;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A FilKhedma request: the services come from FilKhedma; the user picks the category (reply 2,
 * skipped when the request already names one, e.g. "عايز سباك"), then the service (reply 1), by
 * tapping a choice or naming it. An answer that names no choice gets the question once more, then
 * ends the request with the not-understood reply. The action carries what the booking dialog shows.
 */
public class FilKhedmaGenerator extends MainGenerator {

    /**
     * The stage the next answer is read at, not the reply number asked: waiting for a category
     * asks reply 2, and waiting for a service asks reply 1.
     */
    private static final int ASK_FOR_CATEGORY = 1;
    private static final int ASK_FOR_SERVICE = 2;

    private int position = ASK_FOR_CATEGORY;
    private FilKhedmaAction mFilKhedmaAction = new FilKhedmaAction();
    private ArrayList<FilKhedmaCategory> mCategories;
    private FilKhedmaCategory mCategory;

    public FilKhedmaGenerator(Context context, GeneratorsInterface generatorsInterface) {
        super(context, generatorsInterface);
    }

    @Override
    public BaseAction generateAction(ClassifierResult classifierResult, int actionRequestCode) {
        if (actionRequestCode != 0) {
            return null;
        }
        // Read now, since the callback runs after the fetch; a null result gives a null sentence,
        // which names no category, so the category question is asked.
        final String sentence = classifierResult == null ? null : classifierResult.getSentence();
        new FilKhedmaManger().getServices(new Callback<FilKhedmaServicesResponse>() {
            @Override
            public void onResponse(Call<FilKhedmaServicesResponse> call, Response<FilKhedmaServicesResponse> response) {
                // A response with no body or no categories is handled like a failed call: error 3,
                // a terminator that ends the session.
                if (response.body() == null || response.body().getCategories() == null) {
                    deliverError(3);
                    return;
                }
                mCategories = response.body().getCategories();
                // A category named in the request itself skips the category question.
                FilKhedmaCategory category = findCategory(sentence);
                if (category != null) {
                    askForService(category);
                } else {
                    askForCategory();
                }
            }

            @Override
            public void onFailure(Call<FilKhedmaServicesResponse> call, Throwable t) {
                deliverError(3);
            }
        });
        // Always null here; the callback puts the questions later.
        return null;
    }

    @Override
    public BaseAction handleUserReply(ClassifierResult classifierResult) {
        mReplyCount++;
        // An answer given before the categories arrive is counted but does nothing else.
        if (mCategories == null) {
            return null;
        }
        if (position == ASK_FOR_CATEGORY) {
            FilKhedmaCategory category = findCategory(classifierResult.getSentence());
            if (category != null) {
                askForService(category);
            } else if (mReplyCount == 1) {
                askForCategory();
            } else {
                deliverError(2);
            }
            return null;
        }
        // Services are tried in FilKhedma's order, and the first whose keyword is said is taken.
        for (FilKhedmaCategory.Service service : mCategory.getServices()) {
            if (saysAnyOf(classifierResult.getSentence(), service.getKeywords())) {
                return buildAction(service);
            }
        }
        // After a category answer, spoken or tapped, the count is already 2 here, so a service
        // answer that names nothing ends with error 2 without a second ask.
        if (mReplyCount == 1) {
            askForService(mCategory);
        } else {
            deliverError(2);
        }
        return null;
    }

    @Override
    public BaseAction handleUserReply(TextAction textAction) {
        mReplyCount++;
        if (position == ASK_FOR_CATEGORY) {
            // The choice's index is the category's position in mCategories, in the order
            // buildChoices numbered them.
            askForService(mCategories.get(textAction.getAssociatedIndex()));
            return null;
        }
        // The index picks from the current category's services.
        return buildAction(mCategory.getServices().get(textAction.getAssociatedIndex()));
    }

    private FilKhedmaCategory findCategory(String sentence) {
        // The first category in FilKhedma's order whose keyword is said wins; a null sentence
        // matches none.
        for (FilKhedmaCategory category : mCategories) {
            if (saysAnyOf(sentence, category.getKeywords())) {
                return category;
            }
        }
        return null;
    }

    private void askForCategory() {
        ArrayList<String> names = new ArrayList<>();
        for (FilKhedmaCategory category : mCategories) {
            names.add(category.getName());
        }
        // position is set before the question goes out, so the answer is read at the right stage.
        position = ASK_FOR_CATEGORY;
        mGeneratorsInterface.getUserReply(ReplySelector.getFilKhedmaReply(mUserProfile, mFilKhedmaAction, 2),
                Constants.Commands.FIL_KHEDMA, buildChoices(names));
    }

    private void askForService(FilKhedmaCategory category) {
        // Kept so that the service answer and buildAction use this category.
        mCategory = category;
        ArrayList<String> names = new ArrayList<>();
        for (FilKhedmaCategory.Service service : category.getServices()) {
            names.add(service.getName());
        }
        position = ASK_FOR_SERVICE;
        mGeneratorsInterface.getUserReply(ReplySelector.getFilKhedmaReply(mUserProfile, mFilKhedmaAction, 1),
                Constants.Commands.FIL_KHEDMA, buildChoices(names));
    }

    /**
     * Each choice answers the FilKhedma question with its index.
     */
    private RecommendationChatItem buildChoices(ArrayList<String> names) {
        ArrayList<RecommendationItem> items = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            TextAction textAction = new TextAction(names.get(i), i, Constants.Commands.FIL_KHEDMA, false);
            items.add(new RecommendationItem(textAction, names.get(i), -1, 1));
        }
        return new RecommendationChatItem(items, false);
    }

    private BaseAction buildAction(FilKhedmaCategory.Service service) {
        // The action takes the service's fields and the category's name, overwriting whatever an
        // earlier call set.
        mFilKhedmaAction.setService(service.getName(), mCategory.getName(), service.getId(),
                service.getDescription(), service.getPrice());
        return mFilKhedmaAction;
    }

    private void deliverError(int errorCode) {
        // Always a terminator, ending the FilKhedma session: code 3 when the services can't be
        // loaded, 2 when an answer names no choice and may not be asked again.
        mGeneratorsInterface.deliverMessage(ReplySelector.getErrorReply(mUserProfile, mFilKhedmaAction, errorCode),
                Constants.Commands.FIL_KHEDMA, true);
    }

    @Override
    public void onSpeechFinished() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
