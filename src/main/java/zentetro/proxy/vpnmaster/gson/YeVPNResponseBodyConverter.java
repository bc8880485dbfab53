/*
 * Turns a response body into an object by streaming its characters through Gson's reader into the
 * adapter chosen by YeVPNConverterFactory.
 */
package zentetro.proxy.vpnmaster.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class YeVPNResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson bluevpn__gson;
  private final TypeAdapter<T> bluevpn__adapter;

  YeVPNResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.bluevpn__gson = gson;
    this.bluevpn__adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    try {
      // charStream decodes using the charset in the response's Content-Type, falling back to
      // UTF-8.
      JsonReader jsonReader = bluevpn__gson.newJsonReader(value.charStream());
      return bluevpn__adapter.read(jsonReader);
    } finally {
      // Closing in finally releases the body even when parsing throws.
      value.close();
    }
  }
}
