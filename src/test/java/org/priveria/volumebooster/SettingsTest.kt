/*
 * Drives SettingActivity under Robolectric, along with the screens and dialogs it opens: the
 * version line, the back arrow, the feedback email, the privacy policy, the rating dialog and the
 * ad area. Whether an email can be sent depends on anEmailApp(). That helper registers an activity
 * for text/plain ACTION_SEND with the shadow package manager; without it the screen shows a toast
 * instead. Started activities are read back from the shadow's queue of started intents.
 */
package org.priveria.volumebooster

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.activity.PrivacyPolicyActivity
import org.priveria.volumebooster.activity.SettingActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var settings: SettingActivity

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun open() {
        settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    private fun click(id: Int) = settings.findViewById<View>(id).performClick()

    /**
     * The resolve info needs only a package and class name; registering it makes the package
     * manager report one activity that can handle the send intent.
     */
    private fun anEmailApp() = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_SEND).setType("text/plain"),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.google.android.gm"; name = "Compose" } }
    )

    @Test
    fun showsTheManifestsVersionAndTheBackArrowReturns() {
        open()
        assertEquals("Version: 1.0", settings.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        click(R.id.ivBackToolbar)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun feedbackStartsTheEmailOrSaysNoAppCanSendIt() {
        open()
        click(R.id.tvFeedback)
        assertEquals("no app available to send email", ShadowToast.getTextOfLatestToast())
        // With no email app, nothing is started, so the queue of started activities stays empty.
        assertNull(shadowOf(settings).nextStartedActivity)

        anEmailApp()
        click(R.id.tvFeedback)
        val email = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun privacyPolicyOpensThePolicyWhoseBackArrowReturns() {
        open()
        click(R.id.tvPrivacyPolicy)
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, intent.component?.className)
        // The policy activity is built from the very intent the settings screen started, so any
        // extras it carries are used as they would be in the app.
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        // viewWithText throws unless exactly one view's text holds this phrase, so the call
        // doubles as an assertion.
        policy.viewWithText("never leave your device")
        policy.findViewById<View>(R.id.ivBackToolbar).performClick()
        assertTrue(policy.isFinishing)
    }

    @Test
    fun aLowRatingsFeedbackGoesOutAsAnEmailBody() {
        open()
        anEmailApp()
        click(R.id.tvRateUs)
        val dialog = ShadowDialog.getLatestDialog() as AppCompatDialog
        assertTrue(dialog.isShowing)
        assertEquals(Color.BLACK, dialog.findViewById<TextView>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_title)!!.currentTextColor)
        // Setting the rating triggers the dialog's rating listener; idle() runs anything it posts
        // before the feedback text is typed.
        dialog.findViewById<RatingBar>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)!!.rating = 2f
        idle()
        dialog.findViewById<EditText>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)!!.setText("Louder, please")
        dialog.findViewById<View>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit)!!.performClick()
        // The typed feedback must arrive as the body text of the started send intent.
        assertEquals("Louder, please", shadowOf(settings).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theAdAreaLoaderGoesWhenTheAdFailsUnpaidAndAtOnceWhenPaid() {
        open()
        // Idling delivers the ad load's failure, which is posted to the main looper; only after
        // that is the loader expected to be hidden.
        idle()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.adpb).visibility)

        // Marks the app as paid through the shared flag that a newly created activity reads.
        MyViewModel(app).changeValue(true)
        // Only create() runs and the looper is not idled, so both ad views must already be gone
        // when onCreate returns, without waiting for any ad load.
        settings = Robolectric.buildActivity(SettingActivity::class.java).create().get()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.adpb).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.adtext).visibility)
    }
}
