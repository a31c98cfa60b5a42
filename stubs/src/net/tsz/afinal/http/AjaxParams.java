// Stand-in for afinal's AjaxParams (library not served): ordered request parameters, text values
// and files (a File makes FinalHttp send multipart/form-data).
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> stringParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) { if (key != null && value != null) stringParams.put(key, value); }

    public void put(String key, File file) throws FileNotFoundException {
        if (key == null || file == null) return;
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        fileParams.put(key, file);
    }

    public Map<String, String> getStringParams() { return stringParams; }

    public Map<String, File> getFileParams() { return fileParams; }

    /** The text parameters, application/x-www-form-urlencoded (UTF-8). */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : stringParams.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
