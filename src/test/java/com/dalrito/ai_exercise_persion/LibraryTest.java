/*
 * Checks the helpers that page addresses and table hand-offs depend on. These are the AES round
 * trip, reading the app list from the table file, the member code encoding, and mapping the system
 * locale to a language code.
 */
package com.dalrito.ai_exercise_persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalrito.ai_exercise_persion.api.ApiEncrypt;
import com.dalrito.ai_exercise_persion.library.GetSystemTable;
import com.dalrito.ai_exercise_persion.library.Variable;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10, and the rules that the pages' addresses rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void aesRoundTripAndInputThatIsNotItsOutput() {
        String encrypted = ApiEncrypt.encryptData("member 1024");
        assertNotEquals("", encrypted);
        assertNotEquals("member 1024", encrypted);
        // Input that cannot be decrypted comes back unchanged, whether it is not Base64 at all or
        // is valid Base64 that is not ciphertext.
        assertEquals("member 1024", ApiEncrypt.decryptData(encrypted));
        assertEquals("not base64!", ApiEncrypt.decryptData("not base64!"));
        assertEquals("MTAyNA", ApiEncrypt.decryptData("MTAyNA"));
    }

    @Test
    public void openTableListsTheTableApps() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no table file on storage the list is empty rather than null.
        assertTrue(new GetSystemTable().getOpenTable(main, null).isEmpty());

        // writeTable puts a byte-order mark first, so this also shows the reader copes with one.
        PageHandOffTest.writeTable("{\"Table\":[\"com.dalrito.brainrich\",\"com.dalrito.spoz\"],\"OpenCourse\":0}");
        assertEquals(Arrays.asList("com.dalrito.brainrich", "com.dalrito.spoz"), new GetSystemTable().getOpenTable(main, null));
    }

    @Test
    public void memberCodeIsBase64WithoutPadding() {
        // Base64 of "1024" is "MTAyNA=="; the code drops the two padding characters.
        assertEquals("MTAyNA", Variable.getMemberEncryption("1024"));
    }

    @Test
    public void languageFollowsTheSystemLanguage() {
        Locale system = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            assertEquals("jp", Variable.getSysLanguage());
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("tw", Variable.getSysLanguage());
            Locale.setDefault(Locale.US);
            assertEquals("en", Variable.getSysLanguage());
        } finally {
            // The default locale is shared by the whole JVM, so it is restored for later tests.
            Locale.setDefault(system);
        }
    }
}
