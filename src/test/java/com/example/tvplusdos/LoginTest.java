/*
 * Exercises LoginActivity against the Firebase Auth and Firestore test setup, with the device
 * identity set through Settings.Secure.ANDROID_ID. Each Users document holds a dispositivo map
 * with slots p1, p2 and p3, where "0" marks a free slot. Sign-in then takes one of three paths. A
 * listed device opens MainActivity, a new device claims the first free slot, and a fourth device
 * gets a replace dialog whose positive button drops p1 and shifts the rest. Tests read the map
 * back from Firestore to check these writes. They settle the looper after each action so pending
 * callbacks have run before asserting.
 */
package com.example.tvplusdos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the three-device rule, auto-login, forgot password, password toggle and version. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.resetFirebase();
        // Both shadows are reset so the latest toast and dialog are ones produced by this test. A
        // leftover dialog would break the null checks in the replace test.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
    }

    /**
     * The login flow stores this value in a slot, so setting it chooses which device the test
     * signs in from.
     */
    private static void deviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
    }

    private static LoginActivity open() throws Exception {
        // setup runs the lifecycle through resume, where an existing session is checked. Settling
        // lets that check finish before the test looks for a started screen.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestEnv.settle(50);
        return a;
    }

    private static void signIn(LoginActivity a, String email, String password) throws Exception {
        ((EditText) a.findViewById(R.id.email_input)).setText(email);
        ((EditText) a.findViewById(R.id.password_input)).setText(password);
        a.findViewById(R.id.login_button).performClick();
        TestEnv.settle(50);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> slots(String uid) {
        DocumentSnapshot d = FirebaseFirestore.getInstance().collection("Users").document(uid).get().getResult();
        return (Map<String, Object>) d.getData().get("dispositivo");
    }

    /**
     * The next started Intent is consumed here. A successful login also finishes the login screen,
     * which isFinishing confirms.
     */
    private static void assertOpened(LoginActivity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginScreenOpensWithItsFormWhenNobodyIsSignedIn() throws Exception {
        LoginActivity a = open();
        assertNotNull(a.findViewById(R.id.email_input));
        assertNotNull(a.findViewById(R.id.password_input));
        assertNotNull(a.findViewById(R.id.login_button));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A registered device signs in and MainActivity opens; empty field and wrong password toast. */
    @Test
    public void signInEntersAppAndBadInputToasts() throws Exception {
        // tv-sala is already in p1 of uid-uno, so this device enters without claiming a slot.
        deviceId("tv-sala");
        LoginActivity a = open();
        // An empty password gets the empty-fields toast before any sign-in attempt.
        signIn(a, "uno@tvplusdos.test", "");
        assertEquals(a.getString(R.string.login_error_empty_fields), ShadowToast.getTextOfLatestToast());
        signIn(a, "uno@tvplusdos.test", "mala");
        assertEquals(a.getString(R.string.login_error_auth_failed), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The padded address still signs in, so the email is trimmed before it is used.
        signIn(a, " uno@tvplusdos.test ", "uno12345");
        assertOpened(a, MainActivity.class);
        assertEquals("tv-sala", slots("uid-uno").get("p1"));
        // p2 staying "0" shows that a listed device claims no slot.
        assertEquals("0", slots("uid-uno").get("p2"));
    }

    /** A new device claims the first free slot (only one) and enters. */
    @Test
    public void newDeviceClaimsFirstFreeSlot() throws Exception {
        // uid-uno has p1 taken and p2, p3 free. The new device takes p2 and leaves p3 as "0".
        deviceId("tv-nuevo");
        LoginActivity a = open();
        signIn(a, "uno@tvplusdos.test", "uno12345");
        assertOpened(a, MainActivity.class);
        Map<String, Object> s = slots("uid-uno");
        assertEquals("tv-sala", s.get("p1"));
        assertEquals("tv-nuevo", s.get("p2"));
        assertEquals("0", s.get("p3"));
    }

    /**
     * The licence rule: with all three slots taken a fourth device never enters without the
     * "Reemplazar dispositivo" dialog; CANCELAR signs out and writes nothing, REEMPLAZAR drops p1,
     * shifts the others and enters; a listed device enters at once.
     */
    @Test
    public void fullAccountAsksToReplaceOldest() throws Exception {
        // uid-lleno starts full with tv-sala in p1 and tv-cuarto in p2. REEMPLAZAR below turns
        // tv-sala, tv-cuarto, third into tv-cuarto, third, tv-nuevo.
        deviceId("tv-nuevo");
        LoginActivity a = open();
        signIn(a, "lleno@tvplusdos.test", "lleno123");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertEquals("Reemplazar dispositivo", shadowOf(d).getTitle().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The negative button is CANCELAR. It signs the user out and leaves every slot unchanged.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestEnv.settle(50);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("tv-sala", slots("uid-lleno").get("p1"));
        assertEquals("celular-ana", slots("uid-lleno").get("p3"));

        // Signing in again from the same unlisted device brings the dialog back.
        signIn(a, "lleno@tvplusdos.test", "lleno123");
        d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.settle(50);
        assertOpened(a, MainActivity.class);
        Map<String, Object> s = slots("uid-lleno");
        assertEquals("tv-cuarto", s.get("p1"));
        assertEquals("celular-ana", s.get("p2"));
        assertEquals("tv-nuevo", s.get("p3"));

        // The replaced device (tv-sala) is now the one that must ask; a listed one enters directly.
        TestEnv.resetFirebase();
        // Cleared so the null check below cannot pick up the dialog from the replace step.
        ShadowAlertDialog.reset();
        // tv-cuarto is listed both in the seeded slots and after the replace, so it enters
        // directly whichever state the reset leaves.
        deviceId("tv-cuarto");
        LoginActivity b = open();
        signIn(b, "lleno@tvplusdos.test", "lleno123");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpened(b, MainActivity.class);
    }

    /**
     * A signed-in user skips the form, still under the device rule; an account with no Users
     * document is signed out with a toast and gets the form; a failed read shows a toast and the form.
     */
    @Test
    public void autoLoginSkipsFormOrSignsOutUnregistered() throws Exception {
        deviceId("celular-ana");
        // A session created directly through FirebaseAuth before the screen opens is what takes
        // the auto-login path.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("lleno@tvplusdos.test", "lleno123");
        LoginActivity a = open();
        // The form views are not in the hierarchy when a listed device is auto-logged in.
        assertNull(a.findViewById(R.id.email_input));
        assertOpened(a, MainActivity.class);

        // An unlisted device on a full account gets the same replace dialog during auto-login.
        deviceId("otro-tv");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("lleno@tvplusdos.test", "lleno123");
        LoginActivity c = open();
        assertNull(shadowOf(c).getNextStartedActivity());
        assertEquals("Reemplazar dispositivo",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestEnv.settle(50);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After CANCELAR the form is shown, so the user can sign in with another account.
        assertNotNull(c.findViewById(R.id.email_input));

        // This account exists in Auth but has no Users document.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("sindoc@tvplusdos.test", "sindoc123");
        LoginActivity b = open();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Usuario no registrado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertNotNull(b.findViewById(R.id.email_input));

        // Offline, the server read fails: a toast and the form instead of a blank screen.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("uno@tvplusdos.test", "uno12345");
        // With the Firestore network disabled the user read fails, and that error path must still
        // end on the form.
        FirebaseFirestore.getInstance().disableNetwork();
        LoginActivity offline = open();
        assertEquals("Error al cargar el usuario", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertNotNull(offline.findViewById(R.id.email_input));
    }

    /** Forgot password: empty, invalid, sent, unknown address. */
    @Test
    public void forgotPasswordDialog() throws Exception {
        LoginActivity a = open();
        // Each row pairs the typed address with the expected toast. The address also serves as the
        // assertion message, so a failure names its case.
        String[][] cases = {
                {"", "Ingresá tu correo"},
                {"no-es-correo", "Correo inválido"},
                {"libre@tvplusdos.test", "Correo enviado"},
                {"nadie@tvplusdos.test", "Error al enviar correo"},
        };
        for (String[] c : cases) {
            // A fresh dialog opens for each case, and the latest one is the one answered.
            a.findViewById(R.id.forgot_password_text).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(d).getView()).setText(c[0]);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestEnv.settle(50);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // A reset mail, sent or failed, never signs anyone in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** The eye toggles the password between shown and hidden; the version is shown. */
    @Test
    public void passwordToggleAndVersion() throws Exception {
        LoginActivity a = open();
        EditText p = a.findViewById(R.id.password_input);
        p.setText("secreto");
        a.findViewById(R.id.btn_eye).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                p.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals(InputType.TYPE_CLASS_TEXT, p.getInputType() & InputType.TYPE_MASK_CLASS);
        // The cursor stays at the end: 7 is the length of "secreto".
        assertEquals(7, p.getSelectionEnd());
        a.findViewById(R.id.btn_eye).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, p.getInputType() & InputType.TYPE_MASK_VARIATION);
        // Hiding the password again keeps the typed text.
        assertFalse(p.getText().toString().isEmpty());
        assertEquals("Versión 1.0", ((TextView) a.findViewById(R.id.app_version_text)).getText().toString());
    }
}
