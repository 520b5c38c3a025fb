/*
 * Turns a payload's toString text into an encrypted, encoded string and sends it, appended to a
 * base URL, as an HTTP GET whose response body is returned. encryptPayload pads the text, builds
 * an 8-character key from DeviceInfo parts, passes both as GBK bytes to AesCipher.encrypt and
 * hands the result to ByteEncoder.encode. fetchWithParams calls it and performs the request.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class EncryptedHttpClient {
        public static <P> String encryptPayload(P payload) {

                if (payload == null) {
                	return null;
                }

                String jsonString = payload.toString();
                Logger3.debug("doSendData jsonStr=" + jsonString);

                // 源串
                jsonString += "0000000000000000000000000000000000000";
                // Appending 37 '0' characters and then cutting down to a multiple of 8 keeps the
                // whole text plus 30 to 37 zeros, so a 10-character payload becomes 40 characters.
                jsonString = jsonString.substring(0, jsonString.length() / 8 * 8);
                // 密钥
                String key = DeviceInfo.getFirstKeyPart() + DeviceInfo.getSecondKeyPart() + "KEY_SUFFIX";
                Logger3.info("enc key prepared");
                // Only the first 8 characters of the combined key are passed to the cipher.
                key = key.substring(0, 8);

                // 开始加密
                byte[] cryptedBytes = new byte[0];
                try {
	                cryptedBytes = AesCipher.encrypt(key.getBytes("GBK"), jsonString.getBytes("GBK"));
                } catch (Exception e) {
                        // on failure the empty array is encoded
                }
        	
        	final String jsonBinary = ByteEncoder.encode(cryptedBytes);
	        return jsonBinary;
        }
        
	/**
	 * Returns the UTF-8 body, or "" when there is no response object, "error" when reading the
	 * body fails, and null on a protocol or I/O failure. The encoded payload is appended to
	 * urlbase with nothing in between.
	 */
	public static <P,R> String fetchWithParams(final String urlbase,
			final String actionName, final P payload, Class<R> clazz) {
		String urlString;
		String jsonBinary = encryptPayload(payload);
		if (jsonBinary == null)
			jsonBinary = "";

		urlString = urlbase;
		urlString += jsonBinary;
		Logger3.debug("url: " + urlString);
		String responseString = "error";

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urlString);
			try {
				HttpResponse response = httpClient.execute(httpGet);
				if (response != null) {
					// a failure while reading the body keeps the "error" result
					try {
						responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
					} catch(ParseException e) {
						e.printStackTrace();
						Log.e("error", e.toString());
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("error", e.toString());
					}
					
				} else 
					return "";
			} catch (ClientProtocolException e) {
	            e.printStackTrace();
	            Log.e("error", e.toString());
	            responseString = null;
		    } catch (IOException e) {
	            e.printStackTrace();
	            Log.e("error", e.toString());
	            responseString = null;
		    }

	    Logger3.debug("response: " + responseString);
	    return responseString;
	}
}
