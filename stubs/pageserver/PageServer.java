/*
 * Stand-in for the browser's page servers (the entries of AppState.urls, "Browser-Servers" in the
 * JAD), which can no longer be reached. The browser does not fetch pages itself: it sends a request
 * string ("0/" + address, or "0/server:test" / "0/server:t0" for the probe) to a page server, which
 * fetches the page over HTTP and answers with the page in the format unnamed.Connection2 reads
 * (written down once, at the top of Connection2.java). This server does that for real: it follows
 * redirects, keeps each site's cookies, sends form queries (GET or POST, as the page's form says;
 * a form with files as a multipart/form-data POST),
 * fetches the pages' images, runs the one kind of javascript: address the browser sends (a chain
 * of document.write(...) of string literals and document.cookie) and hands the HTML to the JDK's
 * own HTML parser (javax.swing.text.html.parser.ParserDelegator).
 *
 * Requests come as an HTTP POST to any path of http://127.0.0.1:<port>/ (a "http://" server
 * entry) or over a plain socket on <socket-port> (a "socket://" entry); either way the request body
 * is writeUTF(request) writeUTF(form query or "") writeUTF(referring page or "") and the form's
 * files (a count, then each one's input name, file name and bytes), the reply is the
 * plain (unencrypted) stream of Connection2's format ("Browser-Plain: true" in the JAD).
 *
 * The same command can also start a small web server over a folder (the pages and files the
 * browser is tried against): it answers GET/HEAD with the files, honours Range (206), asks for
 * Basic auth under /private/ when --auth user:password is given, redirects /redirect?to=PATH (302),
 * sets a cookie with /cookie?name=value (then 302 to /), and echoes a form sent to /echo (a file
 * by its name and size).
 *
 * Start (from the repository root, after `mvn -B -q compile`):
 *   java -cp target/classes pageserver.PageServer [--port 8090]
 *        [--socket-port 8092] [--web DIR] [--web-port 8091] [--auth user:password]
 * Plain Java SE; this file is not part of the MIDlet suite. Listens on 127.0.0.1 only.
 */
package pageserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class PageServer {

    private static final int MAX_IMAGE = 256 * 1024;
    private static final int MAX_TEXT = 16000;

    /** Each site's cookies, as the browser's own cookie store would keep them. */
    private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /** The method of each form action seen on a served page ("get" or "post"). */
    private final Map<String, String> formMethods = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The address of the last page fetched, where a javascript: address without referer runs. */
    private volatile String lastPage;

    public static void main(String[] args) throws IOException {
        int port = 8090, socketPort = 8092, webPort = 8091;
        String web = null, auth = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
            case "--port": port = Integer.parseInt(args[++i]); break;
            case "--socket-port": socketPort = Integer.parseInt(args[++i]); break;
            case "--web": web = args[++i]; break;
            case "--web-port": webPort = Integer.parseInt(args[++i]); break;
            case "--auth": auth = args[++i]; break;
            default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        PageServer server = new PageServer();
        server.startPages(port, socketPort);
        System.out.println("page server: http://127.0.0.1:" + port + "/  socket://127.0.0.1:" + socketPort);
        if (web != null) {
            startWeb(new File(web), webPort, auth);
            System.out.println("web server: http://127.0.0.1:" + webPort + "/ over " + new File(web).getAbsolutePath());
        }
    }

    // ---- page server

    public void startPages(int port, int socketPort) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, port), 16);
        http.createContext("/", ex -> {
            try {
                byte[] reply = answer(new DataInputStream(ex.getRequestBody()));
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
            } catch (IOException e) {
                ex.sendResponseHeaders(400, -1);
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        ServerSocket ss = new ServerSocket(socketPort, 16, lo);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> {
                        try (Socket c = s) {
                            byte[] reply = answer(new DataInputStream(c.getInputStream()));
                            c.getOutputStream().write(reply);
                            c.getOutputStream().flush();
                        } catch (IOException e) {
                        }
                    }).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(false);
        t.start();
    }

    /** Reads one request (request, query, referer, the form's files) and returns the reply bytes. */
    public byte[] answer(DataInputStream in) throws IOException {
        String request = in.readUTF();
        String query = in.readUTF();
        String referer = in.readUTF();
        // each file: input name, file name, bytes
        List<Object[]> files = new ArrayList<>();
        for (int n = in.readShort(); n > 0; n--) {
            String name = in.readUTF(), file = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            files.add(new Object[] { name, file, data });
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (request.equals("0/server:test")) {
            out.writeUTF("server:test");
        } else if (request.equals("0/server:t0")) {
            // A fresh session token that the browser keeps in its record store "r".
            byte[] token = new byte[16];
            random.nextBytes(token);
            out.writeShort(token.length);
            out.write(token);
        } else {
            String address = request.startsWith("0/") ? request.substring(2) : request;
            Page page;
            try {
                page = address.startsWith("javascript:") ? script(address.substring(11), referer)
                        : fetch(address, query.length() > 0 ? query : null, referer, files);
            } catch (Exception e) {
                page = new Page("Error", address);
                page.text(e.toString());
            }
            page.write(out);
        }
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Runs document.write("...")+document.write(document.cookie)+... in the page the address was
     * sent from: the referer, or without one (or with one that is no absolute address, such as the
     * "/" the browser sends from a page with no U field) the last page this server fetched (the
     * page the browser shows, as a page server that renders for its client knows it).
     */
    private Page script(String code, String referer) throws Exception {
        if (referer == null || referer.indexOf("://") < 0)
            referer = lastPage == null ? "" : lastPage;
        StringBuilder html = new StringBuilder();
        int i = 0;
        while ((i = code.indexOf("document.write(", i)) >= 0) {
            i += 15;
            if (code.startsWith("document.cookie", i)) {
                html.append(cookieString(referer));
                i += 15;
            } else if (code.charAt(i) == '"' || code.charAt(i) == '\'') {
                char q = code.charAt(i);
                int end = code.indexOf(q, i + 1);
                html.append(code, i + 1, end);
                i = end + 1;
            }
        }
        Page page = new Page("javascript", referer.length() > 0 ? referer : "about:blank");
        Html doc = Html.parse(html.toString(), page.url);
        walk(doc.body(), page);
        return page;
    }

    private String cookieString(String url) throws Exception {
        if (url == null || url.length() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (HttpCookie c : cookies.getCookieStore().get(new URI(normalize(url)))) {
            if (sb.length() > 0)
                sb.append("; ");
            sb.append(c.getName()).append('=').append(c.getValue());
        }
        return sb.toString();
    }

    private static String normalize(String address) {
        address = address.trim();
        return address.indexOf("://") < 0 ? "http://" + address : address;
    }

    /**
     * One HTTP exchange with cookies, following redirects; the final URL is in result[0]. A form
     * with files goes as a multipart/form-data POST.
     */
    private byte[] get(String url, String query, String referer, String[] result, List<Object[]> files) throws Exception {
        String method = !files.isEmpty() || query != null && !"get".equals(formMethods.get(url)) ? "POST" : "GET";
        if (query != null && method.equals("GET"))
            url = url.substring(0, url.indexOf('?') < 0 ? url.length() : url.indexOf('?')) + "?" + query;
        for (int hop = 0; hop < 10; hop++) {
            URI uri = new URI(url);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod(method);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (referer != null && referer.length() > 0)
                c.setRequestProperty("Referer", referer);
            for (Map.Entry<String, List<String>> h : cookies.get(uri, new java.util.HashMap<>()).entrySet())
                for (String v : h.getValue())
                    c.addRequestProperty(h.getKey(), v);
            if (method.equals("POST")) {
                String boundary = "----form" + Long.toHexString(random.nextLong());
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", files.isEmpty() ? "application/x-www-form-urlencoded"
                        : "multipart/form-data; boundary=" + boundary);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(files.isEmpty() ? query.getBytes(StandardCharsets.UTF_8) : multipart(query, files, boundary));
                }
            }
            int code = c.getResponseCode();
            cookies.put(uri, c.getHeaderFields());
            String location = c.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                url = uri.resolve(location).toString();
                if (code != 307 && code != 308) {
                    method = "GET";
                    query = null;
                    files = new ArrayList<>();
                }
                c.disconnect();
                continue;
            }
            InputStream is = code >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] body = is == null ? new byte[0] : readAll(is);
            result[0] = url;
            result[1] = c.getContentType();
            result[2] = String.valueOf(code);
            return body;
        }
        throw new IOException("too many redirects");
    }

    /** The body of a multipart/form-data POST: the query's fields, then the files. */
    private static byte[] multipart(String query, List<Object[]> files, String boundary) throws IOException {
        List<Object[]> parts = new ArrayList<>();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0)
                parts.add(new Object[] { URLDecoder.decode(kv.substring(0, eq), "UTF-8"), null,
                        URLDecoder.decode(kv.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8) });
        }
        parts.addAll(files);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object[] part : parts) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\""
                    + (part[1] == null ? "" : "; filename=\"" + part[1] + "\"\r\nContent-Type: application/octet-stream")
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write((byte[]) part[2]);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return body.toByteArray();
    }

    private Page fetch(String address, String query, String referer, List<Object[]> files) throws Exception {
        String[] result = new String[3];
        byte[] body = get(normalize(address), query, referer, result, files);
        String type = result[1] == null ? "" : result[1].toLowerCase();
        Page page = new Page(result[0], result[0]);
        lastPage = result[0];
        if (type.startsWith("image/")) {
            page.image(result[0], body);
        } else if (type.startsWith("text/html") || type.isEmpty() || type.contains("xhtml")) {
            Html doc = Html.parse(body, result[0]);
            page.title = doc.title().length() > 0 ? doc.title() : result[0];
            walk(doc.body(), page);
        } else if (type.startsWith("text/")) {
            for (String line : new String(body, StandardCharsets.UTF_8).split("\r?\n")) {
                page.text(line);
                page.brk();
            }
        } else {
            page.text(type + ", " + body.length + " bytes");
        }
        if (!result[2].startsWith("2"))
            page.title = result[2] + " " + page.title;
        return page;
    }

    private static final java.util.Set<String> BLOCKS = new java.util.HashSet<>(java.util.Arrays.asList(
            "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "tr", "ul", "ol", "table", "pre",
            "blockquote", "dl", "dt", "dd", "hr", "section", "article", "header", "footer", "nav", "fieldset",
            "label"));

    /** White space as the page's text runs it together, no-break spaces included. */
    private static final String SPACE = "[\\s\u00a0]+";

    /** Turns the element tree into page elements, in document order. */
    private void walk(Element e, Page page) {
        for (Object n : e.children) {
            if (n instanceof String) {
                String t = ((String) n).replaceAll(SPACE, " ");
                if (t.trim().length() > 0)
                    page.text(t);
                continue;
            }
            Element el = (Element) n;
            String tag = el.tag;
            switch (tag) {
            case "script": case "style": case "head": case "noscript":
                break;
            case "br":
                page.brk();
                break;
            case "a":
                if (el.hasAttr("href") && !el.attr("href").startsWith("#"))
                    page.link(el.absUrl("href").length() > 0 ? el.absUrl("href") : el.attr("href"), el.text());
                else
                    walk(el, page);
                break;
            case "img":
                image(el, page);
                break;
            case "form": {
                String action = el.hasAttr("action") && el.attr("action").length() > 0 ? el.absUrl("action") : page.url;
                String method = el.attr("method").toLowerCase().equals("post") ? "post" : "get";
                formMethods.put(action, method);
                page.form(action, method);
                walk(el, page);
                page.brk();
                break;
            }
            case "input":
                input(el, page);
                break;
            case "button":
                page.input('b', el.attr("name"), el.hasAttr("value") ? el.attr("value") : el.text(), false, null);
                break;
            case "textarea":
                page.input('a', el.attr("name"), el.text(), false, null);
                break;
            case "select": {
                List<String[]> options = new ArrayList<>();
                for (Element o : el.select("option"))
                    options.add(new String[] { o.text(), o.hasAttr("value") ? o.attr("value") : o.text(),
                            o.hasAttr("selected") ? "1" : "" });
                if (!options.isEmpty() && options.stream().noneMatch(o -> o[2].length() > 0) && !el.hasAttr("multiple"))
                    options.get(0)[2] = "1";
                page.input('s', el.attr("name"), "", el.hasAttr("multiple"), options);
                break;
            }
            default:
                boolean block = BLOCKS.contains(tag);
                if (block)
                    page.brk();
                walk(el, page);
                if (block)
                    page.brk();
            }
        }
    }

    private void input(Element el, Page page) {
        String type = el.attr("type").toLowerCase();
        char kind;
        switch (type) {
        case "password": kind = 'p'; break;
        case "checkbox": kind = 'c'; break;
        case "radio": kind = 'r'; break;
        case "hidden": kind = 'h'; break;
        case "submit": case "image": case "button": kind = 'b'; break;
        case "reset": kind = 'e'; break;
        case "file": kind = 'U'; break;
        default: kind = 'x';
        }
        String value = el.hasAttr("value") ? el.attr("value") : kind == 'c' || kind == 'r' ? "on" : "";
        page.input(kind, el.attr("name"), value, el.hasAttr("checked"), null);
    }

    private void image(Element el, Page page) {
        String src = el.absUrl("src");
        try {
            String[] result = new String[3];
            byte[] data = get(src, null, page.url, result, new ArrayList<>());
            if (data.length > 0 && data.length <= MAX_IMAGE && result[2].startsWith("2")) {
                page.image(el.attr("alt"), data);
                return;
            }
        } catch (Exception e) {
        }
        if (el.attr("alt").length() > 0)
            page.text("[" + el.attr("alt") + "]");
    }

    /**
     * A page as the JDK's HTML parser hands it over (javax.swing.text.html.parser.ParserDelegator,
     * through an HTMLEditorKit.ParserCallback), kept as a tree of elements and text strings.
     */
    static final class Html extends HTMLEditorKit.ParserCallback {
        final Element root = new Element(this, "#root", null, false);
        private final List<Element> open = new ArrayList<>();
        /** The address relative links resolve against: the page's, or its base href. */
        String base;
        /** The charset a meta tag of the page names, or null. */
        private String charset;

        private Html(String base) {
            this.base = base;
            open.add(root);
        }

        /** The page's bytes, read as UTF-8 or as the charset that its meta tag names. */
        static Html parse(byte[] body, String base) throws IOException {
            Html doc = parse(new String(body, StandardCharsets.UTF_8), base);
            if (doc.charset != null && Charset.isSupported(doc.charset)
                    && !Charset.forName(doc.charset).equals(StandardCharsets.UTF_8))
                doc = parse(new String(body, doc.charset), base);
            return doc;
        }

        static Html parse(String html, String base) throws IOException {
            Html doc = new Html(base);
            new ParserDelegator().parse(new StringReader(html), doc, true);
            return doc;
        }

        private Element top() {
            return open.get(open.size() - 1);
        }

        private Element add(HTML.Tag t, AttributeSet a, boolean unknown) {
            Element el = new Element(this, t.toString(), a, unknown);
            top().children.add(el);
            return el;
        }

        @Override
        public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            // A paragraph the parser only implies is none of the page's: its content stays where it is.
            open.add(t == HTML.Tag.P && a.isDefined(IMPLIED) ? top() : add(t, a, false));
        }

        @Override
        public void handleEndTag(HTML.Tag t, int pos) {
            while (open.size() > 1 && top().unknown)
                open.remove(open.size() - 1);
            if (open.size() > 1)
                open.remove(open.size() - 1);
        }

        @Override
        public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            if (a.isDefined(HTML.Attribute.ENDTAG)) {
                // The end of a tag the parser does not know: closes it if it is still open.
                for (int i = open.size() - 1; i > 0 && open.get(i).unknown; i--)
                    if (open.get(i).tag.equals(t.toString())) {
                        open.subList(i, open.size()).clear();
                        break;
                    }
            } else if (t instanceof HTML.UnknownTag) {
                open.add(add(t, a, true));
            } else {
                Element el = add(t, a, false);
                if (t == HTML.Tag.BASE && el.hasAttr("href"))
                    base = el.absUrl("href");
                if (t == HTML.Tag.META && charset == null) {
                    String content = el.attr("content").toLowerCase();
                    if (el.hasAttr("charset"))
                        charset = el.attr("charset").trim();
                    else if (el.attr("http-equiv").equalsIgnoreCase("content-type") && content.contains("charset="))
                        charset = content.substring(content.indexOf("charset=") + 8).split("[;\\s]")[0];
                }
            }
        }

        @Override
        public void handleText(char[] data, int pos) {
            top().children.add(new String(data));
        }

        /** The first element of that tag, in document order. */
        private Element first(String tag) {
            List<Element> all = root.select(tag);
            return all.isEmpty() ? null : all.get(0);
        }

        Element body() {
            Element body = first("body");
            return body == null ? root : body;
        }

        String title() {
            Element title = first("title");
            return title == null ? "" : title.text();
        }
    }

    /** An element of a parsed page: its tag, its attributes and its children (elements and text). */
    static final class Element {
        final String tag;
        final List<Object> children = new ArrayList<>();
        /** A tag the parser does not know, which it reports with no end of its own. */
        final boolean unknown;
        private final Html doc;
        private final Map<String, String> attrs = new HashMap<>();

        Element(Html doc, String tag, AttributeSet a, boolean unknown) {
            this.doc = doc;
            this.tag = tag;
            this.unknown = unknown;
            for (java.util.Enumeration<?> e = a == null ? null : a.getAttributeNames(); e != null && e.hasMoreElements();) {
                Object name = e.nextElement();
                attrs.put(name.toString().toLowerCase(), String.valueOf(a.getAttribute(name)));
            }
        }

        boolean hasAttr(String name) {
            return attrs.containsKey(name);
        }

        String attr(String name) {
            String value = attrs.get(name);
            return value == null ? "" : value;
        }

        /** The attribute as an absolute address, or "" when it makes none. */
        String absUrl(String name) {
            if (!hasAttr(name))
                return "";
            try {
                return new URL(new URL(doc.base), attr(name).trim()).toString();
            } catch (MalformedURLException e) {
                return "";
            }
        }

        /** The element's text, its white space run together (but a textarea's or pre's kept). */
        String text() {
            StringBuilder sb = new StringBuilder();
            text(sb);
            return (tag.equals("textarea") || tag.equals("pre") ? sb.toString() : sb.toString().replaceAll(SPACE, " ")).trim();
        }

        private void text(StringBuilder sb) {
            for (Object n : children) {
                if (n instanceof String) {
                    sb.append((String) n);
                } else {
                    Element el = (Element) n;
                    boolean space = el.tag.equals("br") || BLOCKS.contains(el.tag);
                    if (space)
                        sb.append(' ');
                    el.text(sb);
                    if (space)
                        sb.append(' ');
                }
            }
        }

        /** The elements of that tag under this one, in document order. */
        List<Element> select(String tag) {
            List<Element> found = new ArrayList<>();
            select(tag, found);
            return found;
        }

        private void select(String tag, List<Element> found) {
            for (Object n : children)
                if (n instanceof Element) {
                    Element el = (Element) n;
                    if (el.tag.equals(tag))
                        found.add(el);
                    el.select(tag, found);
                }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A page in Connection2's format, element by element. */
    static final class Page {
        String title;
        final String url;
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);
        private int count;
        private boolean lastBreak = true;

        Page(String title, String url) {
            this.title = title;
            this.url = url;
        }

        private void begin(char kind) {
            try {
                out.writeByte(kind);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            count++;
            lastBreak = kind == 'B' || kind == 'F';
        }

        private void utf(String s) {
            try {
                out.writeUTF(s == null ? "" : s.length() > MAX_TEXT ? s.substring(0, MAX_TEXT) : s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void text(String s) {
            for (int i = 0; i < s.length(); i += MAX_TEXT) {
                begin('T');
                utf(s.substring(i, Math.min(s.length(), i + MAX_TEXT)));
            }
        }

        void brk() {
            if (!lastBreak)
                begin('B');
        }

        void link(String href, String text) {
            begin((char) 160); // the link's key element: none
            begin('L');
            utf(href);
            utf(text.trim().length() > 0 ? text : href);
        }

        void form(String action, String method) {
            begin('F');
            utf(action);
            utf(method);
        }

        void input(char kind, String name, String value, boolean checked, List<String[]> options) {
            begin('I');
            try {
                out.writeByte(kind);
                utf(name);
                utf(value);
                out.writeBoolean(checked);
                out.writeShort(options == null ? 0 : options.size());
                if (options != null)
                    for (String[] o : options) {
                        utf(o[0]);
                        utf(o[1]);
                        out.writeBoolean(o[2].length() > 0);
                    }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void image(String alt, byte[] data) {
            begin('P');
            utf(alt);
            try {
                out.writeInt(data.length);
                out.write(data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void write(DataOutputStream to) throws IOException {
            to.writeUTF(title == null ? "" : title);
            to.writeUTF(url);
            to.writeShort(Math.min(count, Short.MAX_VALUE));
            to.write(bytes.toByteArray());
        }
    }

    // ---- web server over a folder

    public static HttpServer startWeb(File root, int port, String auth) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        http.createContext("/", ex -> {
            try {
                serve(ex, root, auth);
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http;
    }

    private static String param(String query, String name) throws IOException {
        if (query == null)
            return null;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && URLDecoder.decode(kv.substring(0, eq), "UTF-8").equals(name))
                return URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    private static void serve(HttpExchange ex, File root, String auth) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        if (path.equals("/redirect")) {
            String to = param(query, "to");
            ex.getResponseHeaders().set("Location", to == null ? "/" : to);
            ex.sendResponseHeaders(302, -1);
            return;
        }
        if (path.equals("/cookie")) {
            for (String kv : query == null ? new String[0] : query.split("&"))
                ex.getResponseHeaders().add("Set-Cookie", kv + "; Path=/");
            ex.getResponseHeaders().set("Location", "/");
            ex.sendResponseHeaders(302, -1);
            return;
        }
        if (path.equals("/echo")) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            StringBuilder html = new StringBuilder("<html><head><title>Echo</title></head><body><p>method ")
                    .append(ex.getRequestMethod()).append("</p>");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                // each part: its name and value, a file's name and size
                for (String part : body.split("--" + java.util.regex.Pattern.quote(type.substring(type.indexOf("boundary=") + 9)))) {
                    int head = part.indexOf("\r\n\r\n");
                    if (head < 0)
                        continue;
                    String value = part.substring(head + 4, part.length() - 2);
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                    m.find();
                    html.append("<p>").append(escape(m.group(1))).append(" = ").append(escape(m.group(3) != null
                            ? m.group(3) + ", " + value.length() + " bytes"
                            : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8))).append("</p>");
                }
                body = null;
            }
            for (String part : new String[] { query, body })
                if (part != null && part.length() > 0)
                    for (String kv : part.split("&")) {
                        int eq = kv.indexOf('=');
                        html.append("<p>").append(escape(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8")))
                                .append(" = ").append(escape(eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8")))
                                .append("</p>");
                    }
            html.append("<p><a href=\"/\">home</a></p></body></html>");
            send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (auth != null && path.startsWith("/private/")) {
            String given = ex.getRequestHeaders().getFirst("Authorization");
            String want = "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8));
            if (!want.equals(given)) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"private\"");
                ex.sendResponseHeaders(401, -1);
                return;
            }
        }
        File f = new File(root, URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
        if (!f.getPath().startsWith(root.getCanonicalPath())) {
            ex.sendResponseHeaders(403, -1);
            return;
        }
        if (f.isDirectory())
            f = new File(f, "index.html");
        if (!f.isFile()) {
            send(ex, 404, "text/html", "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f.toPath());
        if (type == null)
            type = f.getName().endsWith(".html") ? "text/html" : "application/octet-stream";
        long length = f.length(), start = 0, end = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            if (se[0].length() == 0) {
                start = Math.max(0, length - Long.parseLong(se[1]));
            } else {
                start = Long.parseLong(se[0]);
                if (se.length > 1 && se[1].length() > 0)
                    end = Math.min(end, Long.parseLong(se[1]));
            }
            if (start > end || start >= length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", type);
        long n = end - start + 1;
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : n);
        if (head)
            return;
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(start);
            byte[] buf = new byte[8192];
            OutputStream out = ex.getResponseBody();
            while (n > 0) {
                int r = in.read(buf, 0, (int) Math.min(buf.length, n));
                if (r < 0)
                    break;
                out.write(buf, 0, r);
                n -= r;
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
