/*
 * Plays the audio for one reply or a sequence of replies. The audio comes either from bundled raw
 * resources or from files downloaded from cloud storage into a temporary cache directory. Every
 * public read path calls stop() first and then takes one of three routes: play local audio at
 * once; download a single file and play it from its completion listener; or start several
 * downloads and let a 10 ms polling timer wait until all parts are present, order them by list
 * index and chain the players with setNextMediaPlayer. When there is nothing to play, a 500 ms
 * timer ends the read through the same onDataReady, onAudioReady and onSpeechFinish callbacks that
 * real playback uses.
 */
package com.zalbevik.rafiq.conversation.text_to_speech;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlayMessage {

    private static final String TAG = "PlayMessage";

    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private PlayMessageInterface mPlayMessageInterface;
    private Context mContext;
    private boolean mIsMute;
    private ArrayList<MediaPlayer> mMediaPlayerArrayList;

    /**
     * These limits count polling steps of the 10 ms download timer, so 400 steps is roughly 4 s
     * and 1500 roughly 15 s of waiting. maxError is static, so every instance shares it, and each
     * read resets it to the default.
     */
    private static final int MAX_DEFAULT_ERROR = 400;
    private static final int MAX_EXTENDED_ERROR = 1500;
    private static int maxError = MAX_DEFAULT_ERROR;
    /**
     * Number of parts a multi-part read expects. isDataDownloadComplete compares the arrivals
     * against it, and it is 0 when idle.
     */
    private int dataSize = 0;
    private int errorCounter = 0;
    /**
     * mHasMultipleFiles is overwritten by each getOnlineData call. mSingleReplyDownloaded lets the
     * polling timer stop once a single download has started playing.
     */
    private boolean mHasMultipleFiles = false;
    private boolean mSingleReplyDownloaded = false;

    private FileDownloadTask downloadTask = null;
    private OnCompleteListener<FileDownloadTask.TaskSnapshot> mOnDownloadCompletionListener = null;
    private OnFailureListener mOnDownloadFailureListener = null;
    /**
     * Counts the calls of stop(). A download started before the last stop() belongs to a read
     * that was replaced, and its listeners only delete its file.
     */
    private int stopCount = 0;

    /**
     * Keeps the fallback timer from firing onDataReady and onAudioReady a second time when
     * playback already reported them.
     */
    private boolean isDataReadyIsCalled = false;
    private AudioReadyInterface mAudioReadyInterface = null;

    /**
     * Arrival buffers for a multi-part read. Each entry pairs a downloaded file or a ready local
     * player with its position in the reply list, because downloads can finish in any order.
     */
    private ArrayList<Pair<File, Integer>> downloadedAudioFileIndexArrayList;
    private ArrayList<Pair<MediaPlayer, Integer>> mediaPlayerIndexArrayList;

    private CountDownTimer mCountDownTimer;
    private CountDownTimer downloadTimer;

    /**
     * Both flags are static, so each warning shows once across all instances. isSnackBarShown
     * resets when the ringer is back to normal; hasDisplayedNetworkWarning is never reset here.
     */
    private static boolean isSnackBarShown = false;
    private static boolean hasDisplayedNetworkWarning = false;

    public PlayMessage(Context context, PlayMessageInterface playMessageInterface) {
        mContext = context;
        mPlayMessageInterface = playMessageInterface;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayerArrayList = new ArrayList<>();
        mIsMute = PreferenceManager.getDefaultSharedPreferences(mContext).
                getBoolean(mContext.getString(R.string.mute_rafiq_key), false);
        downloadedAudioFileIndexArrayList = new ArrayList<>();
        mediaPlayerIndexArrayList = new ArrayList<>();
        // One-shot 500 ms fallback that ends a read which produces no sound. It calls stop() so
        // leftover players and downloads are released. It fires onDataReady and onAudioReady only
        // if they have not fired yet, but always fires onSpeechFinish.
        mCountDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                stop();
                releaseAudioFocus();
                if(!isDataReadyIsCalled)
                {
                    isDataReadyIsCalled = true;
                    mPlayMessageInterface.onDataReady();

                    if(mAudioReadyInterface != null)
                    {
                        mAudioReadyInterface.onAudioReady();
                    }
                }
                mPlayMessageInterface.onSpeechFinish();
            }
        };

        // Polls the download state every 10 ms until all parts are ready or the error limit is hit
        downloadTimer = new CountDownTimer(10, 10) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                // Each expiry of the 10 ms timer counts as one polling step toward maxError.
                errorCounter++;

                if(errorCounter > maxError)
                {
                    handlePlayingError();
                }else {

                    // A multi-part read is ready once every part has arrived. Building or starting
                    // the players can throw, and that case is treated like a timeout.
                    if (isDataDownloadComplete() && mHasMultipleFiles) {
                        try {
                            sortMediaPlayerOnline();
                            startMediaPlayerArrayList();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("message = " + e.getMessage()));
                            handlePlayingError();
                        }
                        downloadTimer.cancel();
                    } else if (mSingleReplyDownloaded && !mHasMultipleFiles) {
                        downloadTimer.cancel();
                    } else {
                        // Restarting the one-shot timer is what makes it poll repeatedly.
                        downloadTimer.start();
                    }
                }

            }
        };

    }

    /**
     * Ends a read as failed: it releases everything and fires all three callbacks unconditionally,
     * unlike the fallback timer. The network-speed warning appears once per process because the
     * flag is static.
     */
    private void handlePlayingError()
    {
        stop();
        releaseAudioFocus();
        isDataReadyIsCalled = true;
        mPlayMessageInterface.onDataReady();
        if(mAudioReadyInterface != null)
        {
            mAudioReadyInterface.onAudioReady();
        }
        mPlayMessageInterface.onSpeechFinish();
        if(!hasDisplayedNetworkWarning)
        {
            hasDisplayedNetworkWarning = true;
            mPlayMessageInterface.displaySnackBar(R.string.check_network_connection_speed);
        }
    }

    /**
     * Returns true only in normal ringer mode. Silent or vibrate mode shows the muted warning
     * once, and shows it again only after normal mode has been seen in between.
     */
    private boolean isPhoneStateGeneral()
    {
        int ringerMode = mAudioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            if(!isSnackBarShown)
            {
                mPlayMessageInterface.displaySnackBar(R.string.rafiq_muted_phone_silent);
                isSnackBarShown = true;
            }

            return false;
        }else
        {
            isSnackBarShown = false;
            return true;
        }
    }

    /**
     * If the reply carries a name item, it is read as a two-part list: the reply, then the name.
     * Otherwise it takes the single-item path. Either way the callee runs stop() and resets the
     * counters again.
     */
    public void read(ReplyItem replyItem, AudioReadyInterface audioReadyInterface)
    {

        maxError = MAX_DEFAULT_ERROR;
        if(replyItem.getReplyText() != null) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("read: " + replyItem.getReplyText()));
        }
        errorCounter = 0;
        mSingleReplyDownloaded = false;
        isDataReadyIsCalled = false;
        mAudioReadyInterface = audioReadyInterface;

        if(replyItem.isHasNameItem())
        {
            ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();
            replyItemArrayList.add(replyItem);
            replyItemArrayList.add(replyItem.getNameItem());
            read(replyItemArrayList);
        }else {
            read(replyItem);
        }
    }

    public void read(ReplyItem replyItem)
    {

        // stop() increments stopCount, so downloads still running from the previous read are
        // ignored when they finish.
        stop();

        maxError = MAX_DEFAULT_ERROR;
        if(replyItem != null && replyItem.getReplyText() != null) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("read: " + replyItem.getReplyText()));
        }
        mSingleReplyDownloaded = false;
        isDataReadyIsCalled = false;
        errorCounter = 0;

        // Any of these conditions means no playback, and the 500 ms timer reports completion
        // instead. Because of short-circuit evaluation, audio focus is requested only after every
        // other check passes.
        if(replyItem == null || !replyItem.isHasSound() || mIsMute || !isPhoneStateGeneral() || !requestAudioFocus())
        {
            mCountDownTimer.start();

            if(downloadTimer != null)
            {
                downloadTimer.cancel();
            }

        }else {
            if (replyItem.isOnline()) {
                // Single online item: no index is needed, and the completion listener starts
                // playback itself. Polling only watches for the error limit and for
                // mSingleReplyDownloaded.
                getOnlineData(replyItem, false, null);
                downloadTimer.start();
            }else
            {
                // startMediaPlayer() does not call onDataReady, so it is called here.
                // MediaPlayer.create can return null, and startMediaPlayer then falls back to the
                // timer.
                mMediaPlayer = MediaPlayer.create(mContext, replyItem.getLocalRawId());
                isDataReadyIsCalled = true;
                mPlayMessageInterface.onDataReady();
                startMediaPlayer();
            }
        }
    }

    /**
     * Only adds logging and stores the ready callback before delegating. read(list) resets
     * maxError, errorCounter and the ready flag again.
     */
    public void read(ArrayList<ReplyItem> replyItemArrayList, AudioReadyInterface audioReadyInterface) {

        maxError = MAX_DEFAULT_ERROR;
        errorCounter = 0;
        isDataReadyIsCalled = false;
        mAudioReadyInterface = audioReadyInterface;

        for(ReplyItem replyItem : replyItemArrayList)
        {
            if(replyItem.getReplyText() != null) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("readArrayList: " + replyItem.getReplyText()));
            }
        }

        read(replyItemArrayList);

    }

    /**
     * maxError is raised after read(list) because read(list) resets it to the default. The polling
     * already started by that call then runs to about 1500 × 10 ms before giving up.
     */
    public void read(ArrayList<ReplyItem> replyItemArrayList, boolean extended) {

        read(replyItemArrayList);
        if(extended)
        {
            maxError = MAX_EXTENDED_ERROR;
        }

    }

    public void read(ArrayList<ReplyItem> replyItemArrayList)
    {

        stop();

        maxError = MAX_DEFAULT_ERROR;

        if(replyItemArrayList != null)
        {
            for(ReplyItem replyItem : replyItemArrayList)
            {
                if(replyItem.getReplyText() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("readArrayList: " + replyItem.getReplyText()));
                }
            }
        }
        errorCounter = 0;
        isDataReadyIsCalled = false;

        // Same no-playback rule as the single-item read. An empty or null list also ends the read
        // through the timer.
        if(replyItemArrayList != null && replyItemArrayList.size() > 0 && !mIsMute && isPhoneStateGeneral() && requestAudioFocus())
        {

            for(MediaPlayer mediaPlayer : mMediaPlayerArrayList)
            {
                if(mediaPlayer != null)
                {
                    mediaPlayer.release();
                }
            }
            mMediaPlayerArrayList.clear();

            boolean containsOnline = false;

            // If even one item is online, the whole list goes through the index-tracking download
            // path, and local items wait there too.
            for(ReplyItem replyItem : replyItemArrayList)
            {
                if(replyItem.isOnline())
                {
                    containsOnline = true;
                    break;
                }
            }

            if(containsOnline)
            {
                prepareMediaPlayersOnlineData(replyItemArrayList);
            }else
            {
                // With only local items, the players are created and chained in list order, so
                // playback can start at once.
                prepareMediaPlayersLocalData(replyItemArrayList);
                startMediaPlayerArrayList();
            }


        }else
        {
            mCountDownTimer.start();

            if(downloadTimer != null)
            {
                downloadTimer.cancel();
            }
        }
    }

    /**
     * Plays mMediaPlayer and reports onAudioReady. On completion it calls onSpeechFinish, releases
     * focus and runs stop(), which releases the player.
     */
    private void startMediaPlayer() {

        isDataReadyIsCalled = true;

        if(mAudioReadyInterface != null)
        {
            mAudioReadyInterface.onAudioReady();
        }

        if(mMediaPlayer != null && !mIsMute)
        {
            mMediaPlayer.setLooping(false);
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayMessageInterface.onSpeechFinish();
                    releaseAudioFocus();
                    stop();
                }
            });
        }else
        {
            mCountDownTimer.start();

            if(downloadTimer != null)
            {
                downloadTimer.cancel();
            }
        }
    }

    /**
     * Plays a single downloaded file. On completion the temp file is deleted; the player itself
     * stays until the next stop() releases mMediaPlayer.
     */
    private void startMediaPlayer(File temp) {

        isDataReadyIsCalled = true;
        mPlayMessageInterface.onDataReady();

        if(mAudioReadyInterface != null)
        {
            mAudioReadyInterface.onAudioReady();
        }

        mMediaPlayer = MediaPlayer.create(mContext, Uri.parse(temp.getPath()));
        if(mMediaPlayer != null && !mIsMute)
        {
            mMediaPlayer.setLooping(false);
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayMessageInterface.onSpeechFinish();
                    releaseAudioFocus();
                    temp.delete();
                }
            });
        }else
        {
            mCountDownTimer.start();

            if(downloadTimer != null)
            {
                downloadTimer.cancel();
            }
        }
    }

    /**
     * Only the first player is started; setNextMediaPlayer links carry playback on. The completion
     * listener sits on the last player, so it runs once the whole sequence ends. Both the first
     * and last entries must be non-null, or the fallback timer ends the read.
     */
    private void startMediaPlayerArrayList() {

        isDataReadyIsCalled = true;
        mPlayMessageInterface.onDataReady();

        if(mAudioReadyInterface != null)
        {
            mAudioReadyInterface.onAudioReady();
        }

        if(mMediaPlayerArrayList.size() > 0 && mMediaPlayerArrayList.get(mMediaPlayerArrayList.size() - 1) != null && mMediaPlayerArrayList.get(0) != null && !mIsMute)
        {
            mMediaPlayerArrayList.get(0).start();
            mMediaPlayerArrayList.get(mMediaPlayerArrayList.size() - 1).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Releases every player, resets dataSize and deletes the downloaded part files
                    // once the sequence has finished.
                    for(MediaPlayer mediaPlayer : mMediaPlayerArrayList)
                    {
                        if(mediaPlayer != null)
                        {
                            mediaPlayer.release();
                        }
                    }

                    mMediaPlayerArrayList.clear();

                    dataSize = 0;
                    mPlayMessageInterface.onSpeechFinish();
                    releaseAudioFocus();
                    deleteFilesArrayList();
                }
            });
        }else
        {
            mCountDownTimer.start();

            if(downloadTimer != null)
            {
                downloadTimer.cancel();
            }
        }
    }

    /**
     * dataSize is the total part count that isDataDownloadComplete waits for. Online parts arrive
     * asynchronously with their list index; local parts are created now with their index.
     */
    private void prepareMediaPlayersOnlineData(ArrayList<ReplyItem> replyItemArrayList) {
        // Local parts are entered at once, so they count toward completion. For example, with
        // three items where item 1 is local, (player,1) is stored now and the downloads later add
        // files for indices 0 and 2; completion is reached when 2 + 1 = 3.
        dataSize = replyItemArrayList.size();
        for(int i = 0; i < replyItemArrayList.size(); i++)
        {
            ReplyItem replyItem = replyItemArrayList.get(i);
            if(replyItem.isOnline())
            {
                getOnlineData(replyItem, true, i);
            }else
            {
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, replyItem.getLocalRawId());
                mediaPlayerIndexArrayList.add(new Pair<>(mediaPlayer, i));
            }
        }
        downloadTimer.start();
    }

    /**
     * Used only when no item is online. Each player is linked to its predecessor when both exist,
     * so the list plays as one sequence.
     */
    private void prepareMediaPlayersLocalData(ArrayList<ReplyItem> replyItemArrayList) {
        for(int i = 0; i < replyItemArrayList.size(); i++)
        {
            ReplyItem replyItem = replyItemArrayList.get(i);
            MediaPlayer mediaPlayer = MediaPlayer.create(mContext, replyItem.getLocalRawId());

            mMediaPlayerArrayList.add(mediaPlayer);

            if(i > 0 && mMediaPlayerArrayList.get(i-1) != null && mMediaPlayerArrayList.get(i) != null)
            {
                mMediaPlayerArrayList.get(i-1).setNextMediaPlayer(mMediaPlayerArrayList.get(i));
            }
        }
    }


    /**
     * Downloads one item into a fresh temp file in the cache's audio directory; mkdir simply
     * returns false if the directory already exists. The fields keep only the latest task and
     * listeners, so in a multi-part read only the last download's listeners are removable by
     * stop().
     */
    private void getOnlineData(ReplyItem item, boolean HasMultipleFiles, Integer index) {

        mHasMultipleFiles = HasMultipleFiles;

        try {
            File cacheDir = new File(FacebookSdk.getCacheDir(), "audio");
            cacheDir.mkdir();
            final File tempFile = File.createTempFile("temp", "mp3", cacheDir);
            tempFile.deleteOnExit();

            StorageReference storageRef = item.getAudioStorageReference();
            // Captures the stop count for this read. A listener that sees a different value knows
            // its read was replaced and only deletes its file.
            final int readStopCount = stopCount;
            downloadTask = storageRef.getFile(tempFile);

            // Current read: a multi-part download records its file with its index for the polling
            // timer, while a single download starts playing immediately.
            mOnDownloadCompletionListener = task -> {
                if(readStopCount != stopCount)
                {
                    tempFile.delete();
                }else if(HasMultipleFiles)
                {
                    downloadedAudioFileIndexArrayList.add(new Pair<>(tempFile, index));
                }else
                {
                    mSingleReplyDownloaded = true;
                    startMediaPlayer(tempFile);
                    if(downloadTimer != null)
                    {
                        downloadTimer.cancel();
                    }
                }
            };

            // The temp file is deleted first in every case. Only a failure that belongs to the
            // current read ends that read through the fallback timer.
            mOnDownloadFailureListener = e -> {
                tempFile.delete();
                if(readStopCount != stopCount)
                {
                    return;
                }
                mCountDownTimer.start();

                if(downloadTimer != null)
                {
                    downloadTimer.cancel();
                }
            };

            downloadTask.addOnCompleteListener(mOnDownloadCompletionListener).addOnFailureListener(mOnDownloadFailureListener)
                    .addOnProgressListener(taskSnapshot -> {

                    });

        } catch (IOException e) {
            // Temp-file creation failed, so the read ends through the fallback timer as if there
            // were no sound.
            e.printStackTrace();
            mCountDownTimer.start();

            if(downloadTimer != null)
            {
                downloadTimer.cancel();
            }
        }
    }

    /**
     * Complete when downloaded files plus ready local players add up to dataSize.
     */
    private boolean isDataDownloadComplete()
    {
        int dataCount = downloadedAudioFileIndexArrayList.size();
        int localDataCount = mediaPlayerIndexArrayList.size();

        return (dataSize == (dataCount + localDataCount));
    }

    /**
     * Builds a list of dataSize null slots and fills each slot by index. Remove-then-add keeps the
     * size fixed. Example: dataSize 3, downloads (B,2) and (A,0), local (p,1): [null,null,null]
     * becomes [null,null,B], then [A,null,B], then [A,p,B]. The result is then chained in order.
     */
    private void sortMediaPlayerOnline() {

        ArrayList<MediaPlayer> sortedMediaPlayerArrayList = new ArrayList<>();
        for(int j = 0; j < dataSize; j++)
        {
            sortedMediaPlayerArrayList.add(null);
        }

        for(int i = 0; i < downloadedAudioFileIndexArrayList.size(); i++)
        {
            Pair<File, Integer> filePair = downloadedAudioFileIndexArrayList.get(i);
            int index = filePair.second;

            if(sortedMediaPlayerArrayList.size() > index)
            {
                sortedMediaPlayerArrayList.remove(index);
            }

            // A file that MediaPlayer.create cannot open leaves a null slot, and the chaining
            // below skips it.
            sortedMediaPlayerArrayList.add(filePair.second, MediaPlayer.create(mContext, Uri.parse(filePair.first.getPath())));
        }

        for(int i = 0; i < mediaPlayerIndexArrayList.size(); i++)
        {
            Pair<MediaPlayer, Integer> mediaPlayerPair = mediaPlayerIndexArrayList.get(i);
            sortedMediaPlayerArrayList.remove((int)mediaPlayerPair.second);
            sortedMediaPlayerArrayList.add(mediaPlayerPair.second, mediaPlayerPair.first);
        }

        // The ordered players replace the play list that startMediaPlayerArrayList and stop() work
        // on.
        mMediaPlayerArrayList.clear();
        mMediaPlayerArrayList.addAll(sortedMediaPlayerArrayList);

        for(int i = 0; i < mMediaPlayerArrayList.size(); i++)
        {
            if(i > 0 && mMediaPlayerArrayList.get(i-1) != null && mMediaPlayerArrayList.get(i) != null)
            {
                mMediaPlayerArrayList.get(i-1).setNextMediaPlayer(mMediaPlayerArrayList.get(i));
            }
        }
    }

    /**
     * Deletes only the multi-part download files. A single download's file is deleted by its own
     * completion listener.
     */
    private void deleteFilesArrayList() {
        for(Pair<File, Integer> file : downloadedAudioFileIndexArrayList)
        {
            if(file.first != null)
            {
                file.first.delete();
            }
        }
        downloadedAudioFileIndexArrayList.clear();
    }

    /**
     * Any kind of focus loss stops playback and sets mIsMute, which then blocks later reads until
     * focus is regained or forceMuteReplies resets it.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_LOSS:
                {
                    //mute audio
                    muteSound();
                    mIsMute = true;
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                {
                    muteSound();
                    mIsMute = true;
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                {
                    muteSound();
                    mIsMute = true;
                    break;
                }
                case AudioManager.AUDIOFOCUS_GAIN:
                {
                    mIsMute = false;
                    break;
                }
            }
        }
    };

    /**
     * The single player is only stopped, and stop() releases it later; the list players are
     * released here. The fallback timer then ends the read and fires the remaining callbacks.
     */
    private void muteSound() {

        if(mMediaPlayer != null)
        {
            if(mMediaPlayer.isPlaying())
            {
                mMediaPlayer.stop();
            }
        }

        for(MediaPlayer mediaPlayer : mMediaPlayerArrayList)
        {
            if(mediaPlayer != null)
            {
                if(mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        }

        mMediaPlayerArrayList.clear();

        dataSize = 0;

        deleteFilesArrayList();

        mCountDownTimer.start();

        if(downloadTimer != null)
        {
            downloadTimer.cancel();
        }
    }

    public void stop()
    {

        // Incremented first so that every download listener captured before this call treats its
        // result as stale, including listeners this method cannot remove.
        stopCount++;

        if(downloadTask != null)
        {
            if(mOnDownloadCompletionListener != null)
            {
                downloadTask.removeOnCompleteListener(mOnDownloadCompletionListener);
            }

            if(mOnDownloadFailureListener != null)
            {
                downloadTask.removeOnFailureListener(mOnDownloadFailureListener);
            }

            // Removing the latest listeners before cancelling stops the cancellation from reaching
            // that read's handlers.
            downloadTask.cancel();
        }

        if(mMediaPlayer != null)
        {
            if(mMediaPlayer.isPlaying())
            {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Every player of the list is released, the one playing after it is stopped, before
        // clear() drops them.
        for(MediaPlayer mediaPlayer : mMediaPlayerArrayList)
        {
            if(mediaPlayer != null)
            {
                if(mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        }

        mMediaPlayerArrayList.clear();
        mediaPlayerIndexArrayList.clear();

        // Resetting dataSize and clearing both index lists leaves the next read with a clean
        // completion count.
        dataSize = 0;

        if(mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }

        if(downloadTimer != null)
        {
            downloadTimer.cancel();
        }

        deleteFilesArrayList();
    }

    /**
     * Requests permanent focus on the music stream. Returns true only when the request is granted,
     * and the listener above then tracks later losses.
     */
    private boolean requestAudioFocus()
    {
        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        {
            return true;
        }else
        {
            return false;
        }
    }

    private void releaseAudioFocus()
    {
        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
    }

    /**
     * Passing true forces silence. Passing false restores the stored mute preference, which also
     * clears a mute set by focus loss.
     */
    public void forceMuteReplies(boolean mute)
    {
        mIsMute = (mute || PreferenceManager.getDefaultSharedPreferences(mContext).
                getBoolean(mContext.getString(R.string.mute_rafiq_key), false));
    }
}
