// Stand-in for the maker's user agreement and privacy policy pages (privacy/UrlClickListener's URL_AGREEMENT and URL_PRIVACY), kept as files of legal.example by BackendServer.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class LegalPages {

    /** path, title */
    private static final String[][] PAGES = {
            {"legal.example/agreement/Agreement.html", "User Agreement"},
            {"legal.example/agreement/PRIVACY POLICY .html", "Privacy Policy"},
    };

    private LegalPages() {
    }

    static void put(Map<String, byte[]> files) {
        for (String[] page : PAGES) {
            files.put(page[0], ("<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                    + page[1] + "</h1><p>This page stands in for the app maker's " + page[1] + ".</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }
}
