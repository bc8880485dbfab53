/*
 * Checks standalone parts under Robolectric: the JSON converter factory in both directions, the
 * ring drawable's pixels, the list decoration's offsets and drawing, and the native ad loader when
 * no ad is filled. Each test builds its object directly on the application context and shares no
 * state with the others.
 */
package zentetro.proxy.vpnmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import zentetro.proxy.vpnmaster.base.YeVPNMyDecoration;
import zentetro.proxy.vpnmaster.gson.YeVPNConverterFactory;
import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.model.YeVPNLuckyData;

@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void converterFactoryReadsAndWritesJson() throws Exception {
        // The TypeToken keeps the generic argument, so Gson fills data as a YeVPNLuckyData rather
        // than a generic map.
        Type type = new TypeToken<YeVPNBaseAppResponse<YeVPNLuckyData>>() { }.getType();
        YeVPNConverterFactory factory = YeVPNConverterFactory.create();
        Converter<ResponseBody, YeVPNBaseAppResponse<YeVPNLuckyData>> reader =
                (Converter<ResponseBody, YeVPNBaseAppResponse<YeVPNLuckyData>>) factory.responseBodyConverter(type, new Annotation[0], null);
        YeVPNBaseAppResponse<YeVPNLuckyData> response = reader.convert(ResponseBody.create(MediaType.parse("application/json"),
                "{\"errCode\":\"0\",\"data\":{\"total_time\":4200,\"index\":3}}"));
        // errCode arrives as the string "0", and total_time is read back through its getter as
        // 4200.
        assertEquals("0", response.errCode);
        assertEquals(4200, response.data.getTotal_time());
        Converter<YeVPNBaseAppResponse<YeVPNLuckyData>, RequestBody> writer =
                (Converter<YeVPNBaseAppResponse<YeVPNLuckyData>, RequestBody>) factory.requestBodyConverter(type, new Annotation[0], new Annotation[0], null);
        RequestBody body = writer.convert(response);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        // The written body must equal the input text exactly, so field names, field order and the
        // untouched index 3 all survive the round trip.
        assertEquals("{\"errCode\":\"0\",\"data\":{\"total_time\":4200,\"index\":3}}", buffer.readUtf8());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customDrawablePaintsOnlyTheRing() {
        YeVPNCustomDrawable drawable = new YeVPNCustomDrawable(Color.RED, Color.BLUE, 6, 0);
        drawable.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        // On a 100x100 bitmap, column 4 of the middle row is painted, while the centre and the
        // left edge stay transparent, so only a band inside the bounds is drawn.
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(4, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 50));
    }

    @Test
    public void decorationSpacesOnlyTheItemThreeFromTheEnd() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(context);
                // Each row is 100 px high, so a 5000 px list lays out all ten rows as children.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // The list has no window, so it is measured and laid out by hand before its children
        // exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 5000);
        YeVPNMyDecoration decoration = new YeVPNMyDecoration(context, 10);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.dp_14);
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect offsets = new Rect();
            decoration.getItemOffsets(offsets, list.getChildAt(i), list, null);
            // With ten items, only child 7 (10 − 3) gets a bottom offset, equal to dp_14 in
            // pixels; every other child gets 0.
            assertEquals(i == 7 ? gap : 0, offsets.bottom);
        }
        // Confirms all ten positions were laid out, so the loop above covered each one.
        assertEquals(10, list.getChildCount());
        // Scrolled to the end and back in a 300 px window, the row that showed position 7 is reused
        // for another position; no band is drawn while position 7 is off screen.
        list.addItemDecoration(decoration);
        // A 300 px window shows about three rows, so scrolling makes the list recycle rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 300);
        // Twenty steps of 50 px move 1000 px down and then 1000 px up, ending back at the top.
        for (int step : new int[]{50, -50}) {
            for (int i = 0; i < 20; i++) {
                list.scrollBy(0, step);
            }
        }
        List<Float> bands = new ArrayList<>();
        // The canvas records the top of each rect the decoration asks for instead of painting it.
        decoration.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bands.add(top);
            }
        }, list, new RecyclerView.State());
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
        // With zero recorded rects, the band has to follow each child's current adapter position,
        // not a row that once showed 7.
        assertEquals(0, bands.size());
    }

    @Test
    public void commonNativeAdLeavesItsContainerAloneOnNoFill() {
        LinearLayout container = new LinearLayout(context);
        // An empty container goes in. Idling runs whatever was posted to the main looper, and the
        // container must still have no children.
        Fb_CommonNativeAds.facebookNativeAds(context, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }
}
