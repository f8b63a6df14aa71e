// Stand-in for the app's backend server (see BackendServer): the static content the app loads
// from relative URLs: images (uploaded ones as sent, the others drawn as plain tiles), essay and
// mall pages, share pages, and a placeholder file at the update download URL.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class StaticFiles {

    static boolean serves(String path) {
        return path.startsWith("/images/") || path.startsWith("/docs/") || path.startsWith("/share")
                || path.startsWith("/downloads/");
    }

    static void serve(HttpExchange exchange, BackendServer.Req r) throws Exception {
        String path = r.path;
        byte[] uploaded = State.uploads.get(path);
        if (uploaded != null) {
            boolean jpeg = uploaded.length > 2 && (uploaded[0] & 0xff) == 0xff && (uploaded[1] & 0xff) == 0xd8;
            BackendServer.send(exchange, 200, jpeg ? "image/jpeg" : "image/png", uploaded);
            return;
        }
        if (path.startsWith("/images/")) {
            BackendServer.send(exchange, 200, "image/png", tile(path));
            return;
        }
        if (path.startsWith("/downloads/")) {
            byte[] update = updateFile(path);
            if (update == null) {
                BackendServer.send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(BackendServer.UTF8));
                return;
            }
            BackendServer.send(exchange, 200, "application/vnd.android.package-archive", update);
            return;
        }
        String html = page(path);
        if (html == null) {
            BackendServer.send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(BackendServer.UTF8));
            return;
        }
        BackendServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(BackendServer.UTF8));
    }

    /** A plain square in a colour taken from the path, so each picture looks different. */
    static byte[] tile(String path) throws Exception {
        int h = path.hashCode();
        Color color = new Color(120 + ((h >> 16) & 0x7f), 120 + ((h >> 8) & 0x7f), 120 + (h & 0x7f));
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                boolean border = x < 4 || y < 4 || x > 91 || y > 91;
                image.setRGB(x, y, border ? color.darker().getRGB() : color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The file at the update URL of the settings: a placeholder (no build of the app), a few
     * kilobytes naming the latest version, so a download spans several reads.
     */
    static byte[] updateFile(String path) throws Exception {
        if (!path.equals(State.settings.getString("apkUrl"))) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        while (text.length() < 4000) {
            text.append("placeholder update file, version ").append(State.settings.getString("latestVersion")).append('\n');
        }
        return text.toString().getBytes(BackendServer.UTF8);
    }

    static String page(String path) throws Exception {
        String id = path.replaceAll(".*/", "").replaceAll("\\.html$", "");
        if (path.startsWith("/docs/essays/") && id.matches("\\d+")) {
            JSONObject e = State.essay(Integer.parseInt(id));
            return e == null ? null : html(e.getString("title"), e.getString("createdAt"), e.getString("content"));
        }
        if (path.startsWith("/docs/mall/") && id.matches("\\d+")) {
            JSONObject item = State.mallItems.get(Integer.parseInt(id));
            return item == null ? null : html(item.getString("name"), item.getInt("value") + " 积分", item.getString("content"));
        }
        if (path.startsWith("/share")) {
            return html("药动力", "", "30分钟送药上门，下载药动力 App 即可领取红包。");
        }
        return null;
    }

    static String html(String title, String sub, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + "<h2>" + escape(title) + "</h2><p><small>" + escape(sub) + "</small></p><p>" + escape(body) + "</p></body></html>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
