/*
 * Enum of share card settings, each pairing a key with a raw JSON string. The single Feeds entry
 * is keyed time_line and holds top and bottom texts for zh-cn and en-us, plus a qr_code address.
 */
package app.jalnenia.timeline.component.share.picture_preview.widget;

public enum ShareCard {
     Feeds("time_line", "{\n" +
             "            \"text\":{\n" +
             "                \"zh-cn\":{\n" +
             "                    \"top\":\"轻松记录，随时回忆\",\n" +
             "                    \"bottom\":\"下载点书App\"\n" +
             "                },\n" +
             "                \"en-us\":{\n" +
             "                    \"top\":\"The missing story\",\n" +
             "                    \"bottom\":\"Download Jalnenia\"\n" +
             "                }\n" +
             "            },\n" +
             "            \"qr_code\":\"https://cdn.example/AppShareQrCode\"\n" +
             "        }");

    /**
     * The JSON is stored as plain text; nothing here parses it.
     */
    private final String key;
    private final String json;

    public final String getKey() {
        return key;
    }

    public final String getJson() {
        return json;
    }

    private ShareCard(String key, String json) {
        this.key = key;
        this.json = json;
    }
}
