package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wire format every backend call rests on: gzip of the PayloadCodec text. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiClientTest {

    @Test
    public void requestBodyIsGzipOfTheEncodedJsonAndReadsBack() throws Exception {
        // Non-ASCII text checks that the characters come back intact after the gzip round trip.
        String json = "{\"z\":\"张三\",\"b\":\"pw\"}";
        // as postWithRetry builds the body
        byte[] body = SdkApiClient.gzipCompress(PayloadCodec.encode(json).getBytes());

        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        // The gzip payload is the codec's text itself, and decoding that text gives the JSON back.
        assertEquals(PayloadCodec.encode(json), out.toString("UTF-8"));
        assertEquals(json, PayloadCodec.decode(out.toString("UTF-8")));

        // a reply in the same format reads back as the JSON text
        assertEquals(json, SdkApiClient.unzipToString(new ByteArrayInputStream(body)));
    }

    @Test
    public void unzipToStringGivesNullForNoReply() {
        // Bytes that are not gzip give null, as does a null stream, rather than an exception.
        assertNull(SdkApiClient.unzipToString(new ByteArrayInputStream("{\"c\":1}".getBytes())));
        assertNull(SdkApiClient.unzipToString(null));
    }

    @Test
    public void postJsonGivesNullWhenNoServerAnswers() {
        // nothing listens on port 1: the connection is refused
        assertNull(new SdkApiClient(RuntimeEnvironment.getApplication()).postJson("http://127.0.0.1:1/sdkapiv2/sdkmsg/activities", "{}"));
    }
}
