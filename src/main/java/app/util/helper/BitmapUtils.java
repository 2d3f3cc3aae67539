/*
 * Stateless static helpers: a Retrofit builder whose callbacks run on the main thread, a matching
 * AES encrypt and decrypt pair, and a bitmap scaler. encrypt and decrypt both derive their key
 * through aesKey and share one layout: the IV comes first, then the ciphertext, all Base64. So
 * text from encrypt decrypts only with the same key text. isTracing reports whether system tracing
 * is on.
 */
package app.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Trace;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Retrofit;

/**
 * Static helpers shared by the screens: the Retrofit client for the app's own server, the
 * encoding of that server's tokens and payloads, and the scaling of the agent's photo.
 */
public class BitmapUtils {

    /**
     * Every ApiService method returns Call&lt;ResponseBody&gt;, so no converter is added. The
     * callbacks run on the main thread, where the screens that receive them update their views.
     */
    public static Retrofit buildRetrofit(String baseUrl, Context ctx) {
        return new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(ContextCompat.getMainExecutor(ctx)).build();
    }

    /**
     * AES/CBC/PKCS5Padding keyed by the SHA-256 of the key text; the result is Base64 of a random
     * 16-byte IV followed by the ciphertext.
     */
    public static String encrypt(String plainText, String key) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on every call means the same text and key give different output
            // each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            // NO_WRAP keeps the output on one line, and the DEFAULT decoding in decrypt accepts
            // it.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses encrypt; a wrong key or damaged text throws.
     */
    public static String decrypt(String cipherText, String key) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are taken as the IV written by encrypt.
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(in, 0, 16));
            // The bytes from offset 16 to the end are the ciphertext.
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the length of the key
        // text.
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    /**
     * Scales the bitmap so that its longer side is maxSize pixels, keeping its proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, 4000x3000 with maxSize 1000 gives 1000x750, and 3000x4000 gives 750x1000. A
        // square image takes the else branch and becomes maxSize on both sides.
        if (width > height) {
            // Math.max keeps a very thin image at least one pixel tall after integer division.
            height = Math.max(1, height * maxSize / width);
            width = maxSize;
        } else {
            width = Math.max(1, width * maxSize / height);
            height = maxSize;
        }
        // Images smaller than maxSize are enlarged too, and true turns on filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static boolean isTracing() {
        // Trace.isEnabled exists only from API 29 (Q), so the version check comes first and
        // short-circuits on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled();
    }
}
