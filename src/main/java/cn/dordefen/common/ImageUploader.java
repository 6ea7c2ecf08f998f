/*
 * Uploads a bitmap as PNG in one multipart POST and reports the outcome to callback through
 * UploadResponseHandler. The MD5 of the PNG bytes serves as both resource id and part name. The
 * helpers below turn the digest into lowercase hex.
 */
package cn.dordefen.common;

import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUploader {
    static private final String[] HEX_CHARS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public RefreshCallback callback;

    public void upload(Bitmap bm, String path){
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality argument 0.
            bm.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] datas = stream.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(datas);
            RequestParams params = new RequestParams();
            String md5= computeMd5(datas);
            // The whole image goes as a single chunk: chunk 1, already finished.
            params.put("chunk_no", "1");
            params.put("is_finish", "1");
            params.put("resource_id", md5);
            if(AccountManager.getInstance().getAccount() != null &&  AccountManager.getInstance().getAccount().userToken != null) {
                params.put("utoken",  AccountManager.getInstance().getAccount().userToken);
            }
            params.put("chunk", bis, md5);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(String.format("%s/%s", "http://api.example", path), params, new UploadResponseHandler(this));
        }catch (Exception e){
            // Failures before sending are only printed, and callback is never invoked for them.
            e.printStackTrace();
        }
    }

    public static String computeMd5(byte[] data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns the literal string "null", not null, when MD5 is unavailable.
            return "null";
        }
        digest.update(data);
        byte[] result = digest.digest();
        return toHex(result);
    }

    static private String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        int len = data.length;
        for (int i = 0; i < len; i++) {
            sb.append(toHexByte(data[i]));
        }
        return sb.toString();
    }

    static private String toHexByte(byte b) {
        int n = b;
        // Shifts the signed byte into 0..255. For example, -1 becomes 255, giving digits 15 and
        // 15, so "ff", and 10 gives "0a". Every byte yields exactly two characters.
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_CHARS[d1] + HEX_CHARS[d2];
    }
}
