package app.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP request. Without parameters or a file it is a GET; otherwise a POST, form-encoded, or
 * multipart when a file is attached. After execute(), status (also read as responseType) tells
 * what came back, and result (also read as body) holds it: the parsed JSON, or the text when it
 * was not JSON. A download keeps its stream open for getInputStream() until close().
 */
public final class HttpRequest {

    // What the response held.
    public static final int RESPONSE_JSON = 1;
    public static final int RESPONSE_INVALID = 2;
    public static final int RESPONSE_FILE = 3;

    public final String url;
    public final Map<String, String> parameters;
    public final Map<String, String> headers;
    public final String filePath;
    public final String fileField;

    // Set before execute() when the answer is a file to read through getInputStream().
    public boolean isDownload = false;

    public int status = 0;
    public int responseType = 0;
    public Object result;
    public Object body;

    public HttpURLConnection connection;
    public InputStream stream;

    public HttpRequest(String url) {
        this(url, null, null, null, null);
    }

    public HttpRequest(String url, Map<String, String> parameters, Map<String, String> headers,
            String filePath, String fileField) {
        this.url = url;
        this.parameters = parameters;
        this.headers = headers;
        this.filePath = filePath;
        this.fileField = fileField;
    }

    public final void execute() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        if (filePath != null) {
            writeMultipart();
        } else if (parameters != null) {
            writeForm();
        } else {
            connection.setRequestMethod("GET");
        }

        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String contentType = connection.getContentType();
        boolean json = contentType != null && contentType.contains("json");

        if (isDownload && !json && code < 400) {
            // The file is read by the caller.
            stream = in;
            setResponse(RESPONSE_FILE, null);
            return;
        }

        String text = in == null ? "" : readText(in);
        close();
        try {
            setResponse(RESPONSE_JSON, new JSONObject(text));
        } catch (JSONException e) {
            setResponse(RESPONSE_INVALID, text);
        }
    }

    private void setResponse(int type, Object value) {
        status = type;
        responseType = type;
        result = value;
        body = value;
    }

    private void writeForm() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        }
        byte[] data = form.toString().getBytes("UTF-8");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.setFixedLengthStreamingMode(data.length);
        OutputStream out = connection.getOutputStream();
        out.write(data);
        out.close();
    }

    private void writeMultipart() throws IOException {
        String boundary = "----HttpRequest" + System.currentTimeMillis();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        try {
            if (parameters != null) {
                for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + parameter.getKey() + "\"\r\n\r\n"
                            + parameter.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            File file = new File(filePath);
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    // The downloaded file; null unless the response was one.
    public final InputStream getInputStream() {
        return stream;
    }

    public final void close() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // Nothing is left to read.
        }
        stream = null;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
