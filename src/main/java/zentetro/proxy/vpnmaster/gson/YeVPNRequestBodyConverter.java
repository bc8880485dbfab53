/*
 * Serializes a request object to JSON with the adapter chosen by YeVPNConverterFactory, buffering
 * the whole body in memory before handing it to OkHttp as an application/json RequestBody.
 */
package zentetro.proxy.vpnmaster.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class YeVPNRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson bluevpn_gson;
  private final TypeAdapter<T> bluevpn_adapter;

  YeVPNRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.bluevpn_gson = gson;
    this.bluevpn_adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    // Encoding the writer in UTF-8 keeps the bytes consistent with the charset declared in
    // MEDIA_TYPE.
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = bluevpn_gson.newJsonWriter(writer);
    bluevpn_adapter.write(jsonWriter, value);
    // Closing flushes the writer chain into the buffer; reading the bytes before this could miss
    // characters still held in the writer.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
