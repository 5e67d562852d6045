/*
 * Keeps uploads in the shared store and answers a file's bytes for the path after /file/.
 */
package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import java.util.Map;

/** Stand-in backend: file uploads (multipart part "file"), kept in memory and served back under the URL it answers. */
final class FileApi {

    static final String FILES = "https://api.appserver.example/file/";

    private FileApi() {
    }

    static void register() {
        route("/file/upload", r -> {
            r.user();
            Map.Entry<String, byte[]> file = r.files.get("file");
            if (file == null || file.getValue().length == 0) {
                return envelope("E00000013", "请选择上传文件");
            }
            return ok(FILES + STORE.putFile(file.getKey(), file.getValue()));
        });
        route("/file/", r -> {
            byte[] bytes = STORE.file(r.path.substring("/file/".length()));
            return bytes != null ? bytes : envelope("E00000014", "文件不存在");
        });
    }
}
