/*
 * Walks the private tab's PIN flows through the real screens. openTab starts the app, turns
 * FotoFragment's pager to page 2 and keeps the PrivateFragment, whose child container shows the
 * instruction, lock or hidden list. follow builds each screen the app starts from its intent.
 * leaveAndReturn pauses and stops the main activity around that work, then restarts, starts and
 * resumes it as after a user comes back. setUp writes an empty secret.jpg into the hidden folder,
 * which the unlocked list must then contain. Stored questions, answers, flags and PINs go through
 * LoginPreferenceManager before the screens read them.
 */
package com.example.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.object.PhotosData;
import com.example.securityquestion.ForgotPassword;
import com.example.securityquestion.PinLockActivity;
import com.example.securityquestion.SecurityQuestion;
import com.example.services.ScanFolderService;
import com.example.utils.LoginPreferenceManager;
import com.example.utils.Utills;
import com.torteren.photography.gallery.galleryapp.MainActivity;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PRIVATE tab, reached as the app starts (page 2 of FotoFragment's pager): PIN setup through
 * the security question, the lock, and the forgotten-PIN path.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateTabTest {
    Activity main;
    PrivateFragment tab;
    /**
     * Only its image path is set, in setUp.
     */
    PhotosData secret = new PhotosData();

    @Before
    public void setUp() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        new File(Utills.SDCARD_PATH).mkdirs();
        File file = new File(Utills.SDCARD_PATH, "secret.jpg");
        // An empty file is enough; only its path is checked in the list.
        new FileOutputStream(file).close();
        secret.setImagepath(file.getPath());
    }

    private void openTab() {
        main = TestMedia.start();
        // Turning the pager and finding the tab happen in one pass over the attached fragments.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FotoFragment) {
                ((FotoFragment) f).pager.setCurrentItem(2);
            } else if (f instanceof PrivateFragment) {
                tab = (PrivateFragment) f;
            }
        }
        // Runs the work posted by the page change so the tab's child is in place.
        ShadowLooper.idleMainLooper();
        // Drops the splash's permission request from the started-activity list.
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    private Fragment shown() {
        // Returns whichever of the instruction, lock or hidden list the tab put in its child
        // container.
        return tab.getChildFragmentManager().findFragmentById(R.id.container);
    }

    /** Builds the activity from the intent the app started, after checking its class. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // If nothing was started the intent is null, and the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives create, start and resume; idling then lets the work they post run.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    /** The main screen goes behind the started screens and comes back. */
    private void leaveAndReturn(Runnable whileAway) {
        // Callbacks follow Android's order on leaving: pause, then stop; on return: restart,
        // start, resume.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        whileAway.run();
        in.callActivityOnRestart(main);
        in.callActivityOnStart(main);
        in.callActivityOnResume(main);
        ShadowLooper.idleMainLooper();
    }

    private void enterPin(String pin) {
        // Reads the lock fragment's field and button anew from the shown child, then idles so the
        // tab can swap that child after a correct PIN.
        EditText edt = (EditText) shown().getView().findViewById(R.id.edt_pin);
        edt.setText(pin);
        shown().getView().findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void newPin(Activity from, String type, String pin) {
        PinLockActivity pinLock = follow(from, PinLockActivity.class);
        // The type extra tells the PIN screen which flow started it.
        assertEquals(type, pinLock.getIntent().getStringExtra("type"));
        ((EditText) pinLock.findViewById(R.id.edt_pin)).setText(pin);
        pinLock.findViewById(R.id.btn_submit).performClick();
        // Accepting the PIN finishes the screen.
        assertTrue(pinLock.isFinishing());
    }

    @Test
    public void newInstallSetsQuestionAndPinThenLockOpensOnlyWithThatPin() throws Exception {
        openTab();
        // With no PIN stored, the tab shows the instructions.
        assertTrue(shown() instanceof PinInstructionFragment);

        // The instruction button starts SecurityQuestion.
        shown().getView().findViewById(R.id.btn_submit).performClick();
        leaveAndReturn(() -> {
            SecurityQuestion question = follow(main, SecurityQuestion.class);
            // The user picks one question, then changes to another before answering.
            Spinner spinner = (Spinner) question.findViewById(R.id.spinner1);
            spinner.setSelection(1);
            ShadowLooper.idleMainLooper();
            spinner.setSelection(2);
            ShadowLooper.idleMainLooper();
            ((EditText) question.findViewById(R.id.edt_answer)).setText("Rex");
            question.findViewById(R.id.btn_submit).performClick();
            // Without the camera and storage permissions it asks for them and stays.
            assertTrue(Arrays.asList(shadowOf(question).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.CAMERA));
            assertFalse(question.isFinishing());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            question.findViewById(R.id.btn_submit).performClick();
            // The stored question is the last choice, position 2, not the first one picked.
            assertEquals(spinner.getItemAtPosition(2),
                    LoginPreferenceManager.GetStringData(question, "securityquestion"));
            // The question screen then starts the PIN screen with type newpassword.
            newPin(question, "newpassword", "1234");
        });

        // Back on the main screen, the tab now shows the lock.
        assertTrue(shown() instanceof PinLockFragment);
        enterPin("0000");
        // A wrong PIN only shows a toast; the lock stays.
        assertEquals("Enter correct PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PinLockFragment);

        enterPin("1234");
        HidePhotoFragment hidden = (HidePhotoFragment) shown();
        // The hidden list is awaited until it has an item.
        TestMedia.waitUntil(() -> hidden.mAdapter.getItemCount() > 0);
        assertTrue(hidden.hidePhotos.contains(secret));
        // Unlocking also starts ScanFolderService.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(ScanFolderService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void questionScreenWithQuestionAndPinSetGoesBackToTheMainScreen() {
        // With the question set and a PIN stored, the question screen has nothing left to ask.
        LoginPreferenceManager.SavebooleanData(RuntimeEnvironment.getApplication(), Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(RuntimeEnvironment.getApplication(), "passwordpin", "1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        SecurityQuestion question = Robolectric.buildActivity(SecurityQuestion.class).setup().get();
        // It finishes during setup and starts MainActivity instead.
        assertTrue(question.isFinishing());
        follow(question, MainActivity.class);
    }

    @Test
    public void forgottenPinIsReplacedAfterTheStoredAnswer() {
        LoginPreferenceManager.SaveStringData(RuntimeEnvironment.getApplication(), "securityquestion", "In which city were you born?");
        LoginPreferenceManager.SaveStringData(RuntimeEnvironment.getApplication(), "securityanswer", "Paris");
        LoginPreferenceManager.SavebooleanData(RuntimeEnvironment.getApplication(), Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(RuntimeEnvironment.getApplication(), "passwordpin", "1234");
        openTab();
        assertTrue(shown() instanceof PinLockFragment);

        // The forgot-PIN link starts ForgotPassword.
        shown().getView().findViewById(R.id.txt_forgot_pin).performClick();
        leaveAndReturn(() -> {
            ForgotPassword forgot = follow(main, ForgotPassword.class);
            // The screen shows the stored question in its question field.
            assertEquals("In which city were you born?",
                    ((EditText) forgot.findViewById(R.id.edt_question)).getText().toString());
            EditText answer = (EditText) forgot.findViewById(R.id.edt_answer);
            answer.setText("Rome");
            forgot.findViewById(R.id.btn_submit).performClick();
            // A wrong answer shows a toast and starts nothing.
            assertEquals("Enter correct answer", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(forgot).getNextStartedActivity());
            // "paris" is accepted against the stored "Paris", so the answer check ignores case.
            answer.setText("paris");
            forgot.findViewById(R.id.btn_submit).performClick();
            newPin(forgot, "forgotpassword", "5678");
        });

        // The old PIN 1234 no longer unlocks after the reset.
        enterPin("1234");
        assertFalse(shown() instanceof HidePhotoFragment);
        enterPin("5678");
        assertTrue(shown() instanceof HidePhotoFragment);
    }
}
