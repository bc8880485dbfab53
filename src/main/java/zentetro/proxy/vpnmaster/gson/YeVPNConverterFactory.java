/*
 * Plugs Gson into Retrofit as a converter factory: for each request or response type Retrofit asks
 * about, it looks up a Gson TypeAdapter and wraps it in a YeVPNRequestBodyConverter or
 * YeVPNResponseBodyConverter that shares the same Gson instance. Neither method returns null, so a
 * Retrofit builder that adds this factory uses it for every body type it reaches.
 */
package zentetro.proxy.vpnmaster.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class YeVPNConverterFactory extends Converter.Factory {
    /**
     * Uses a Gson with default settings.
     */
    public static YeVPNConverterFactory create() {
        return create(new Gson());
    }

    /** Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8. */
    public static YeVPNConverterFactory create(Gson gson) {
        return new YeVPNConverterFactory(gson);
    }

    private final Gson bluevpn_gson;

    private YeVPNConverterFactory(Gson gson) {
        // Rejects null at construction, so a missing Gson shows up here rather than at the first
        // conversion.
        if (gson == null) throw new NullPointerException("bluevpn_gson == null");
        this.bluevpn_gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Annotations are ignored; only the declared type selects the adapter.
        TypeAdapter<?> adapter = bluevpn_gson.getAdapter(TypeToken.get(type));
        return new YeVPNResponseBodyConverter<>(bluevpn_gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = bluevpn_gson.getAdapter(TypeToken.get(type));
        return new YeVPNRequestBodyConverter<>(bluevpn_gson, adapter);
    }
}
