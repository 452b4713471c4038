/*
 * Feeds JSON payloads to the remote ad id parser against baked ids and the package com.app,
 * checking which slot values are taken, which single entries are dropped and which payloads are
 * rejected whole with a reason.
 */
package com.lanbenix.tormezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class RemoteAdIdsParserTest {
    private static final String PUB = "ca-app-pub-1111111111111111";
    private static final String OTHER = "ca-app-pub-2222222222222222";

    /**
     * The defaults: an app id joined with '~' and a banner unit joined with '/', both under the
     * same publisher prefix.
     */
    private static Map<AdSlot, String> baked() {
        Map<AdSlot, String> baked = new EnumMap<>(AdSlot.class);
        baked.put(AdSlot.APP_ID, PUB + "~1234567890");
        baked.put(AdSlot.BANNER, PUB + "/1000000001");
        return baked;
    }

    private static RemoteAdIdsParser.Result parse(String json) {
        return RemoteAdIdsParser.INSTANCE.parse(json, baked(), "com.app");
    }

    @Test
    public void validSlotsApplyAndBadEntriesAreDroppedOneByOne() {
        // Besides version and package, the payload mixes a space-padded interstitial, an empty
        // banner, a native unit with a short number, an unknown key and a number where a string
        // belongs.
        RemoteAdIdsParser.Result r = parse("{\"version\":\"7\",\"package\":\"com.app\","
                + "\"interstitial\":\" " + PUB + "/2000000002 \",\"banner\":\"\","
                + "\"native\":\"" + PUB + "/123\",\"nope\":\"x\",\"rewarded\":5}");
        assertNull(r.getRejectedReason());
        assertEquals("7", r.getVersion());
        // Surrounding spaces are trimmed before the id is stored.
        assertEquals(PUB + "/2000000002", r.getValues().get(AdSlot.INTERSTITIAL));
        // An empty value keeps the baked id; it is neither stored nor dropped.
        assertEquals(1, r.getValues().size());
        assertEquals(3, r.getDropped().size());
    }

    @Test
    public void wholePayloadIsRejected() {
        // Rejected as a whole: text that is not JSON, a payload with enabled false, and one for
        // another package.
        assertNotNull(parse("not json").getRejectedReason());
        assertNotNull(parse("{\"enabled\":false,\"banner\":\"" + PUB + "/1000000009\"}").getRejectedReason());
        assertNotNull(parse("{\"package\":\"com.other\",\"banner\":\"" + PUB + "/1000000009\"}").getRejectedReason());
        // A unit of another AdMob account than the app id rejects every value, valid ones too.
        RemoteAdIdsParser.Result r = parse("{\"banner\":\"" + PUB + "/1000000009\","
                + "\"native\":\"" + OTHER + "/1000000009\"}");
        assertNotNull(r.getRejectedReason());
        assertTrue(r.getValues().isEmpty());
        // A new remote app id is checked against the baked units too.
        assertNotNull(parse("{\"app_id\":\"" + OTHER + "~1234567890\"}").getRejectedReason());
    }

    @Test
    public void debugSuffixIsStrippedFromThePackage() {
        // Only a trailing .debug is removed; other suffixes such as .pro stay.
        assertEquals("com.app", RemoteAdIdsParser.INSTANCE.basePackage("com.app.debug"));
        assertEquals("com.app.pro", RemoteAdIdsParser.INSTANCE.basePackage("com.app.pro"));
    }
}
