/*
 * Toggles read-aloud of the article on the detail screen, keeping the state in the activity's
 * speechOn flag and switching the speaker icon to match. Turning it on joins the title and the
 * displayed content with a semicolon, splits the result with the activity's splitIntoLines and
 * queues each piece on the activity's TextToSpeech engine. Both branches then log TTS_ON or
 * TTS_OFF and raise the action count.
 */
package app.callbacks;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity;

import app.util.AppState;
import app.util.Utils;

public class ArticleTtsToggleListener implements View.OnClickListener {
    private final DetailArticleActivity activity;

    public ArticleTtsToggleListener(DetailArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateLong(activity.activity);
        // Each branch fills this in, and it is used as the analytics label at the end.
        String state = "";
        // speechOn holds the toggle state. True means speech is on, so this tap turns it off
        // and stops any speech in progress.
        if (activity.speechOn) {
            activity.speechOn = false;
            if (activity.tts != null && activity.tts.isSpeaking())
                activity.tts.stop();
            activity.ttsImage.setImageResource(R.drawable.speaker_off);
            state = "TTS_OFF";
        } else {
            // The flag is set before any speech starts, so the state and the icon read as on even
            // if speaking then fails in the catch.
            activity.speechOn = true;
            Utils.showToast(activity.activity, activity.getResources().getString(R.string.please_wait_toast), Toast.LENGTH_SHORT);
            try {
                if (activity.tts != null && activity.tts.isSpeaking())
                    activity.tts.stop();
                // With title "Hi" and content "Body", the text handed to splitting is "Hi;Body".
                String text = activity.title + ";" + activity.displayContent;
                if (activity.tts != null && activity.tts.isSpeaking())
                    activity.tts.stop();
                if (text != null) {
                    // The text is spoken in chunks the engine can accept
                    int maxLength = TextToSpeech.getMaxSpeechInputLength();
                    // Above LOLLIPOP, the limit is the engine's reported maximum and the
                    // four-argument speak is used. At LOLLIPOP or below, a fixed limit of 3000
                    // characters and the older three-argument speak are used.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        String[] chunks = activity.splitIntoLines(text, maxLength);
                        if (chunks.length != 0) {
                            for (int i = 0; i < chunks.length; i++) {
                                // QUEUE_ADD appends each piece behind the one before, so the
                                // pieces play in order instead of replacing each other.
                                activity.tts.speak(chunks[i], TextToSpeech.QUEUE_ADD, null, null);
                            }
                        } else {
                            Utils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                        }
                    } else {
                        String[] chunks = activity.splitIntoLines(text, 3000);
                        if (chunks != null) {
                            for (int i = 0; i < chunks.length; i++) {
                                activity.tts.speak(chunks[i], TextToSpeech.QUEUE_ADD, null);
                            }
                        } else {
                            Utils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    Utils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                    Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "DETAIL_ARTICLE", "TTS_ERROR");
                }
            } catch (Exception e) {
                Utils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                Utils.logException(e);
            }
            activity.ttsImage.setImageResource(R.drawable.speaker_on);
            state = "TTS_ON";
        }

        Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "DETAIL_ARTICLE", state);
        AppState.incrementActionCount();
    }
}
