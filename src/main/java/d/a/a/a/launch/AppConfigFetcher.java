/*
 * Downloads a remote JSON configuration once and stores its decrypted values in the static
 * AppPrefs setters. fetchAppConfig builds a Retrofit client on ApiService.BASE_URL with a scalars
 * converter and decodes the request argument from a string resource. It then enqueues the call;
 * the response is parsed on the Retrofit callback. Only the array entry tagged "tiktokApp" is
 * used, and each field passes through MediaHelper.decryptString before it is saved. Failures are
 * swallowed at several nesting levels, so earlier stored values stay in place when the fetch or
 * parsing fails.
 */
package d.a.a.a.launch;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiService;

import app.config.AppPrefs;
import app.link.handler.Base64Formatter;
import app.media.util.MediaHelper;
import app.scrape2.ReverseUtil;

import com.tiktok.video.videodownloader.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigFetcher {
    public static  void fetchAppConfig(final AppCompatActivity activity) {
        // With no base URL, nothing is requested and AppPrefs is left untouched.
        if (ApiService.BASE_URL != null) {
            Retrofit.Builder builder=new Retrofit.Builder();
            builder.baseUrl(ApiService.BASE_URL);
            // The scalars converter hands the body back as a raw String, which is then parsed by
            // hand with org.json below.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            Retrofit retrofit = builder.build();
            ApiService postService = retrofit.create(ApiService.class);
            // The argument is rebuilt from R.string.dp by applying reverse3 and then a Base64
            // decode, twice over, innermost call first; changing the resource means encoding it
            // through the same two rounds in reverse order.
            Call<String> call = postService.getConfig(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(activity.getString(R.string.dp))))));
            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A non-2xx response is ignored, and onFailure is empty as well, so callers
                    // get no signal either way and must read AppPrefs later.
                    if (response.isSuccessful()) {
                        String result = response.body();
                        try {
                            // The body must be a JSON array of objects, each holding an "app"
                            // string and a "data" object. An invalid array drops the whole
                            // response through the outer catch.
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // Each entry has its own try/catch, so a malformed entry (for
                                    // example one missing "app") is skipped and the loop goes on
                                    // to the next.
                                    JSONObject appObject = jsonArray.getJSONObject(i);
                                    // Only entries whose "app" is exactly "tiktokApp" are applied;
                                    // if several match, each one overwrites what the earlier one
                                    // stored.
                                    if (appObject.getString("app").equals("tiktokApp")) {
                                        JSONObject jsonObject = appObject.getJSONObject("data");
                                        // Display is saved before "keys" is read, so a missing or
                                        // broken keys array still leaves the new display value in
                                        // place.
                                        AppPrefs.setDisplay(MediaHelper.decryptString(jsonObject.getString("display")));
                                        JSONArray keys = jsonObject.getJSONArray("keys");
                                        try {
                                            // Every element of "keys" writes the same AppPrefs
                                            // fields, so the last complete element wins. With two
                                            // elements, url1 ends up as the second element's
                                            // decrypted url1.
                                            for (int k = 0; k < keys.length(); k++) {
                                                JSONObject array4 = keys.getJSONObject(k);
                                                // getString throws on the first missing field, which
                                                // stops the loop there; the setters already called
                                                // keep their new values, and the rest keep their old
                                                // ones.
                                                AppPrefs.setUrl1(MediaHelper.decryptString(array4.getString("url1")));
                                                AppPrefs.setUrl2(MediaHelper.decryptString(array4.getString("url2")));
                                                AppPrefs.setUrl3(MediaHelper.decryptString(array4.getString("url3")));
                                                AppPrefs.setUrl4(MediaHelper.decryptString(array4.getString("url4")));
                                                AppPrefs.setUrl5(MediaHelper.decryptString(array4.getString("url5")));
                                                AppPrefs.setMap1(MediaHelper.decryptString(array4.getString("map1")));
                                                AppPrefs.setMap2(MediaHelper.decryptString(array4.getString("map2")));
                                                AppPrefs.setMap3(MediaHelper.decryptString(array4.getString("map3")));
                                                AppPrefs.setMap4(MediaHelper.decryptString(array4.getString("map4")));
                                                AppPrefs.setMap5(MediaHelper.decryptString(array4.getString("map5")));
                                                AppPrefs.setMap6(MediaHelper.decryptString(array4.getString("map6")));
                                                AppPrefs.setMap7(MediaHelper.decryptString(array4.getString("map7")));
                                                AppPrefs.setMap8(MediaHelper.decryptString(array4.getString("map8")));
                                                AppPrefs.setVal1(MediaHelper.decryptString(array4.getString("val1")));
                                                AppPrefs.setVal2(MediaHelper.decryptString(array4.getString("val2")));
                                                AppPrefs.setVal3(MediaHelper.decryptString(array4.getString("val3")));
                                                AppPrefs.setVal4(MediaHelper.decryptString(array4.getString("val4")));
                                                AppPrefs.setVal5(MediaHelper.decryptString(array4.getString("val5")));
                                                AppPrefs.setVal6(MediaHelper.decryptString(array4.getString("val6")));
                                                AppPrefs.setVal7(MediaHelper.decryptString(array4.getString("val7")));
                                                AppPrefs.setVal8(MediaHelper.decryptString(array4.getString("val8")));
                                                AppPrefs.setVal9(MediaHelper.decryptString(array4.getString("val9")));
                                                AppPrefs.setKey1(MediaHelper.decryptString(array4.getString("key1")));
                                                AppPrefs.setKey2(MediaHelper.decryptString(array4.getString("key2")));
                                                AppPrefs.setKey3(MediaHelper.decryptString(array4.getString("key3")));
                                                AppPrefs.setKey4(MediaHelper.decryptString(array4.getString("key4")));
                                                AppPrefs.setKey5(MediaHelper.decryptString(array4.getString("key5")));
                                                AppPrefs.setKey6(MediaHelper.decryptString(array4.getString("key6")));
                                                AppPrefs.setKey7(MediaHelper.decryptString(array4.getString("key7")));
                                                AppPrefs.setKey8(MediaHelper.decryptString(array4.getString("key8")));
                                                AppPrefs.setKey9(MediaHelper.decryptString(array4.getString("key9")));
                                                AppPrefs.setKey10(MediaHelper.decryptString(array4.getString("key10")));
                                                AppPrefs.setKey11(MediaHelper.decryptString(array4.getString("key11")));
                                                AppPrefs.setKey12(MediaHelper.decryptString(array4.getString("key12")));
                                                AppPrefs.setKey13(MediaHelper.decryptString(array4.getString("key13")));
                                                AppPrefs.setKey14(MediaHelper.decryptString(array4.getString("key14")));
                                                AppPrefs.setKey15(MediaHelper.decryptString(array4.getString("key15")));
                                                AppPrefs.setKey16(MediaHelper.decryptString(array4.getString("key16")));
                                                AppPrefs.setKey17(MediaHelper.decryptString(array4.getString("key17")));
                                                AppPrefs.setKey18(MediaHelper.decryptString(array4.getString("key18")));
                                                AppPrefs.setKey19(MediaHelper.decryptString(array4.getString("key19")));
                                                AppPrefs.setKey20(MediaHelper.decryptString(array4.getString("key20")));
                                                AppPrefs.setKey21(MediaHelper.decryptString(array4.getString("key21")));
                                                AppPrefs.setKey22(MediaHelper.decryptString(array4.getString("key22")));
                                                AppPrefs.setKey23(MediaHelper.decryptString(array4.getString("key23")));
                                                AppPrefs.setKey24(MediaHelper.decryptString(array4.getString("key24")));
                                                AppPrefs.setKey25(MediaHelper.decryptString(array4.getString("key25")));
                                                AppPrefs.setKey26(MediaHelper.decryptString(array4.getString("key26")));
                                                AppPrefs.setKey27(MediaHelper.decryptString(array4.getString("key27")));
                                                AppPrefs.setKey28(MediaHelper.decryptString(array4.getString("key28")));
                                                AppPrefs.setKey29(MediaHelper.decryptString(array4.getString("key29")));
                                                AppPrefs.setKey30(MediaHelper.decryptString(array4.getString("key30")));
                                            }

                                        }catch (Exception e){
                                            // Catching here keeps a failure inside "keys" from
                                            // reaching the per-entry catch, although the other
                                            // "tiktokApp" entries would be handled the same way.
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }
}
