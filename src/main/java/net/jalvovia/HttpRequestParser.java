/*
 * Parses one HTTP request or response from a byte stream into public fields: the start line,
 * headers with lowercase keys, and a body kept as a list of byte-array chunks, and it can render
 * that state back to text. readMessage is the entry point: it resets every field, then, while
 * holding a lock on the stream, calls parseStartLine, readHeaders, and then either the inline
 * chunked decoder or readBody, and returns an int status. The statuses are 2 for success, 1 for a
 * malformed line, 3 for end of stream, 4 for a bad version, 6 for a socket timeout and 7 for a
 * truncated or badly terminated body.
 */
package net.jalvovia;

import buffers.ChunkedBuffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import app.service2.SessionLimits;

import app.capsule2.DialogUtils;

public final class HttpRequestParser {

    public SessionLimits version;

    public DialogUtils lineReader;

    /**
     * readHeaders stores every key in lowercase, so lookups elsewhere lowercase their key first; a
     * repeated header keeps only its last value.
     */
    public HashMap headers;

    public String method;

    public String path;

    public ChunkedBuffer body;

    /**
     * Stays -1 unless a status line was parsed; toString picks its form by whether method is
     * empty, not by this field.
     */
    public int statusCode;

    public String reasonPhrase;

    /**
     * These defaults match the ones readMessage restores before each parse.
     */
    public HttpRequestParser() {
        super();
        this.version = new SessionLimits(1, 1, 10);
        this.lineReader = new DialogUtils(2);
        this.headers = new HashMap();
        this.method = "";
        this.path = "";
        this.body = new ChunkedBuffer(12);
        this.statusCode = -1;
        this.reasonPhrase = "";
    }

    // Returns 2 on success, 1 on a malformed line, 3 at end of stream, 4 on a bad version.
    public final int parseStartLine(InputStream inputStream) throws IOException {
        // Starting at 3 makes a null line (end of stream) report end of stream; after that the
        // default becomes 1, so every later early exit reports a malformed line.
        int result = 3;
        DialogUtils lineReader = this.lineReader;
        lineReader.getClass();
        String line = DialogUtils.readLine(inputStream);
        if (line == null) {
            return result;
        }

        result = 1;
        // Any line with no HTTP anywhere in it is rejected before tokenizing, which also
        // guarantees that the first nextToken call finds a token.
        boolean http = line.contains("HTTP");
        if (!http) {
            return result;
        }

        String delimiters = " ";
        StringTokenizer stringTokenizer = new StringTokenizer(line, delimiters);
        String first = stringTokenizer.nextToken();
        String equals = "POST";
        boolean isPost = first.equals(equals);
        // Only these five methods count as requests; any other first word, such as HEAD, falls
        // into the status-line branch and is rejected unless it starts with HTTP/.
        if (!isPost && (!first.equals("GET") && (!first.equals("OPTIONS") && (!first.equals("DELETE") && !first.equals("PUT"))))) {
            // Not a request method, so this should be a status line.
            String startsWithPart = "HTTP/";
            boolean startsWith = first.startsWith(startsWithPart);
            if (!startsWith) {

                return result;
            }

            this.version = new SessionLimits(first);

            // A major version of 0 is reported as 4, a bad version.
            if (this.version.major == 0) {
                return 4;
            }

            if (stringTokenizer.hasMoreTokens()) {
                String token = stringTokenizer.nextToken();
                if (token != null) {
                    int i = token.length();
                    if (i != 0) {
                        // 45 is the character code of '-', so a leading minus sign is skipped
                        // before the digit check, and a lone - is malformed.
                        int i1 = 0;
                        int i2 = 45;
                        char firstChar = token.charAt(i1);
                        if (firstChar == i2) {
                            i1++;
                            if (i == 1) {
                                return result;
                            }
                        }

                        while (i1 < i) {
                            char c = token.charAt(i1);
                            // Any character outside '0' to '9' is rejected, so 20x returns 1;
                            // parseInt still throws NumberFormatException for a digit string
                            // beyond int range, and nothing here catches it.
                            if (c <= '/') {
                                return 1;
                            } else {
                                if (c >= ':') {
                                    return 1;
                                }
                            }
                            ++i1;
                        }
                        this.statusCode = Integer.parseInt(token);

                    } else {
                        return result;
                    }

                } else {
                    return result;
                }

            } else {
                return result;
            }

            // The tokenizer splits on spaces, so only the first word of the reason phrase is kept:
            // HTTP/1.1 404 Not Found stores Not. A status line with no phrase returns 1.
            if (stringTokenizer.hasMoreTokens()) {
                this.reasonPhrase = stringTokenizer.nextToken();
            }

            else {
                return result;
            }

            return 2;
        } else {
            String startsWithPart = "HTTP/";
            this.method = first;
            // A request line needs a method, a path and a version; a missing token returns 1, and
            // any extra tokens after the version are ignored.
            if (!stringTokenizer.hasMoreTokens()) {
                return result;
            }

            this.path = stringTokenizer.nextToken();
            if (!stringTokenizer.hasMoreTokens()) {
                return result;
            }

            String next = stringTokenizer.nextToken();
            // Only the HTTP/ prefix is checked before the token is handed to SessionLimits.
            boolean versionStartsWith = next.startsWith(startsWithPart);
            if (!versionStartsWith) {
                return 4;
            }

            this.version = new SessionLimits(next);
            return 2;
        }
    }

    /**
     * Looks up the lowercased header name; a missing header, or one that is not a plain int such
     * as 12abc, yields 0, which readBody treats as no body.
     */
    public final int getContentLength() {
        String contentLength = "Content-Length";
        int i = 0;
        if (!this.headers.containsKey(contentLength.toLowerCase())) {
            return i;
        }

        try {
            int i1 = Integer.parseInt((String) this.headers.get (contentLength.toLowerCase()));
            return i1;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }



    // Reads the body in blocks of 4089 bytes; returns 7 if the stream ends early or the trailing CRLF is wrong.
    public final int readBody(InputStream in) throws IOException {

        int result = 2;

        int contentLength = this.getContentLength();
        if (contentLength > 0) {
            // Example: a length of 10000 gives 2 full blocks of 4089 and a last block of 10000 -
            // 8178 = 1822 bytes, so 3 chunks in all; a length of 8178 gives exactly 2 full blocks
            // and no short one.
            int maxBuffer = 4089;
            int remainder = contentLength % maxBuffer;
            int chunks = remainder == 0 ? contentLength / maxBuffer : (contentLength / maxBuffer) + 1;

            byte[] dataChunks;
            int i = 0;
            // Bytes collect in a fresh buffer that is assigned to body only after every check
            // passes, so a return of 7 leaves body as it was.
            ChunkedBuffer newBody = new ChunkedBuffer(12);

            while (i < chunks) {
                boolean isLastChunk = remainder != 0 && i == chunks - 1;
                if (isLastChunk) {
                    int chunkSize = contentLength - i * maxBuffer;
                    byte[] data = new byte[chunkSize];
                    int j = 0;

                    while (j < chunkSize) {
                        // Reads byte by byte, so each block is either filled completely or the
                        // method returns 7 when the stream ends first.
                        int readByte = in.read();
                        if (readByte == -1) {
                            return 7;
                        }
                        byte byteVal = (byte) readByte;
                        data[j] = byteVal;
                        ++j;
                    }
                    dataChunks = data;

                } else {
                    dataChunks = new byte[maxBuffer];
                    int j = 0;

                    while (j < maxBuffer) {
                        int readByte = in.read();
                        if (readByte == -1) {
                            return 7;
                        }
                        byte byteVal = (byte) readByte;
                        dataChunks[j] = byteVal;
                        ++j;
                    }
                }
                List chunksList = newBody.chunks;
                chunksList.add(dataChunks);
                ++i;
            }

            // If nothing more is available right away, the body is accepted as it is; otherwise
            // the next two bytes must be CR (13) and then LF (10), or 7 is returned.
            int availableBytes = in.available();
            if (availableBytes <= 0) {
                this.body = newBody;
            } else {
                int crByte = 13;
                int byteVal = in.read();
                if (byteVal != crByte) {
                    return 7;
                } else {
                    byteVal = in.read();
                    int lfByte = 10;
                    if (byteVal != lfByte) {
                        return 7;
                    } else {
                        this.body = newBody;
                    }
                }
            }

        } else {

            // A missing, zero, negative or unparseable length leaves an empty body and still
            // returns 2.
            this.body = new ChunkedBuffer(12);
        }

        return result;
    }

    public final void readHeaders(InputStream in) throws IOException {
        DialogUtils lineReader = this.lineReader;
        lineReader.getClass();

        while (true) {
            String input = DialogUtils.readLine(in);
            // A blank line ends the header block, and so does end of stream.
            if (input == null || input.length() == 0) {
                break;
            } else {
                int colonIndex = input.indexOf(":");
                // Lines with no colon, or with one at position 0, are skipped; the name and value
                // are trimmed and the name lowercased, so "Content-Type: a" and "content-type:a"
                // map to the same key.
                if (colonIndex > 0) {
                    String headerName = input.substring(0, colonIndex);
                    headerName = headerName.trim();
                    int substringIndex = colonIndex + 1;
                    String substring = input.substring(substringIndex);
                    substring = substring.trim();
                    String nameLower = headerName.toLowerCase();
                    this.headers.put(nameLower, substring);
                }
            }
        }

        String hostLower = "Host".toLowerCase();
        boolean includesHost = this.headers.containsKey(hostLower);
        if (includesHost) {
            hostLower = "Host".toLowerCase();
            String headerValue = (String) this.headers.get(hostLower);
        }
    }

    // Returns 6 on a socket timeout, otherwise the status of the parse step that finished.
    public final int readMessage(InputStream in) throws IOException {

        int parseStartLineStatus;

        int readChunkSize = 0xa;
        int minorVersion = 1;
        int majorVersion = 1;
        try {
            // Restores the constructor's values so that nothing from an earlier message on a
            // reused parser carries over.
            this.version = new SessionLimits(majorVersion, minorVersion, readChunkSize);
            this.headers = new HashMap();
            this.method = "";
            this.path = "";
            this.body = new ChunkedBuffer(12);
            this.statusCode = -1;
            this.reasonPhrase = "";

            // Holding the stream's monitor keeps any other thread that locks the same stream from
            // reading in the middle of this message.
            synchronized(in) {

                parseStartLineStatus = this.parseStartLine(in);
                if (parseStartLineStatus != 2) {
                    return parseStartLineStatus;
                }

                this.readHeaders(in);
                String transferEncodingKey = "Transfer-Encoding".toLowerCase();
                boolean isChunked = this.headers.containsKey(transferEncodingKey);
                if (isChunked) {
                    transferEncodingKey = "Transfer-Encoding".toLowerCase();
                    Object value = this.headers.get(transferEncodingKey);
                    // A Transfer-Encoding other than exactly chunked, compared case-sensitively,
                    // falls back to Content-Length framing.
                    if (!((String) value).toString().equals("chunked")) {
                        return this.readBody(in);
                    }

                    // Chunked transfer: hex size lines, each followed by that many data bytes and a line break.
                    ChunkedBuffer chunkedBody = new ChunkedBuffer(12);
                    int chunkSize = 0;

                    while (true) {
                        String line = DialogUtils.readLine(in);
                        if (line == null) {
                            break;
                        }

                        try {
                            String upperCaseLine = line.toUpperCase();
                            // Size lines are hexadecimal, so 1A means 26 bytes; a line that is not
                            // pure hex, including one carrying a ;extension, ends decoding without
                            // an error status.
                            chunkSize = (int)Long.parseLong(upperCaseLine, 16);
                        } catch (NumberFormatException exception) {
                            break;
                        }

                        // A zero-size chunk marks the end, and the trailer lines after it are read
                        // and dropped up to the blank line.
                        if (chunkSize == 0) {
                            String trailer = DialogUtils.readLine(in);
                            while (trailer != null && trailer.length() != 0) {
                                trailer = DialogUtils.readLine(in);
                            }
                            break;
                        }

                        ByteArrayOutputStream chunkData = new ByteArrayOutputStream();
                        int j = 0;
                        boolean ended = false;
                        while (j < chunkSize) {
                            int readByte = in.read();
                            if (readByte == -1) {
                                ended = true;
                                break;
                            }
                            chunkData.write(readByte);
                            ++j;
                        }
                        // A chunk cut short by end of stream is still kept with the bytes that
                        // arrived, decoding stops, and the method still returns 2.
                        chunkedBody.chunks.add(chunkData.toByteArray());
                        if (ended) {
                            break;
                        }
                        // Consumes the line break that follows each chunk's data.
                        DialogUtils.readLine(in);
                    }

                    this.body = chunkedBody;
                    return 2;
                }

                else {
                    int line = this.readBody(in);
                    return line;
                }
            }
        } catch (SocketTimeoutException ex) {
            // A read timeout at any stage maps to 6; other IOExceptions propagate to the caller.
            return 6;
        }
    }

    @Override
    public String toString() {
        String contentLengthKey = "Content-Length";
        String basicString;
        // A non-empty method means a request was parsed, so the request-line form is used;
        // otherwise the status-line form is.
        if (!this.method.equals("")) {
            basicString = this.method + " " + this.path + " " + this.version.toString() + "\r\n";
        }

        else {
            basicString = this.version.toString() + " " + this.statusCode + " " + this.reasonPhrase + "\r\n";
        }

        // The key is looked up with this exact capitalization, and when it is absent and the body
        // has chunks, the computed length is put into headers, so calling toString changes the
        // header map.
        boolean hasContentLength = this.headers.containsKey(contentLengthKey);
        if (!hasContentLength && this.body.chunks.size() > 0) {
            Map headers = this.headers;
            String key = "Content-Length";
            byte[] content = this.body.toByteArray();

            String value = String.valueOf(content.length);

            headers.put(key, value);
        }

        // Headers come out in HashMap iteration order, each written as the name, a colon and two
        // spaces, the value, then CRLF.
        Iterator iterator = this.headers.keySet().iterator();
        Object keyObject;
        while (iterator.hasNext()) {
            keyObject = iterator.next();
            Object value = this.headers.get(keyObject);
            StringBuilder stringBuilder = com.google.android.gms.internal.play_billing.a_2.q(basicString);
            String text = keyObject.toString();

            String valueText = value.toString();
            basicString = stringBuilder.append(text).append(":  ").append(valueText).append("\r\n").toString();
        }

        String responseString;
        responseString = com.google.android.gms.internal.play_billing.a_2.p(basicString, "\r\n");

        String result;

        try {
            byte[] byteArrayValue = this.body.toByteArray();
            // The body bytes are decoded as UTF-8 and appended after the header text.
            String inputBytes = new String(byteArrayValue, "UTF-8");
            result = responseString + inputBytes;

        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the result would leave out the body.
            unsupportedEncodingException.printStackTrace();
            result = responseString;
        }

        return com.google.android.gms.internal.play_billing.a_2.p(result, "\r\n");
    }

}
