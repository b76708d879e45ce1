// Stand-in for the messages that the app's maker pushes (StringConstant.PullMessageOfXml_Remote and _en, fields as in CreatDefaultUserPullInfoTable): one pullInfo.xml per language and a page per message, kept as files of vendor.example by BackendServer.
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class PushedMessages {

    /** folder, date, number, title */
    private static final String[][] MESSAGES = {
            {"apkPullMessage_iweight_en", "2024-03-01", "1", "Welcome! Weigh in every morning"},
            {"apkPullMessage_iweight_en", "2024-06-15", "2", "New: sync your weight with Fitbit"},
            {"apkPullMessage_iweight", "2024-03-01", "1", "欢迎！每天早上称重"},
            {"apkPullMessage_iweight", "2024-06-15", "2", "新功能：体重同步到 Fitbit"},
    };

    private PushedMessages() {
    }

    static void put(Map<String, byte[]> files) {
        Map<String, StringBuilder> lists = new LinkedHashMap<>();
        for (String[] m : MESSAGES) {
            String page = "vendor.example/" + m[0] + "/DatesMessage/" + m[2] + ".html";
            StringBuilder xml = lists.get(m[0]);
            if (xml == null) {
                lists.put(m[0], xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<pullInfo>\n"));
            }
            xml.append("<message><date>").append(m[1]).append("</date><number>").append(m[2])
               .append("</number><title>").append(m[3]).append("</title><imgSize>0</imgSize><webUrl>http://")
               .append(page).append("</webUrl></message>\n");
            files.put(page, ("<html><head><meta charset=\"utf-8\"></head><body><h1>" + m[3] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, StringBuilder> list : lists.entrySet()) {
            files.put("vendor.example/" + list.getKey() + "/pullInfo.xml",
                    list.getValue().append("</pullInfo>\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
