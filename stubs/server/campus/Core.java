// Part of the stand-in university server (see Server.java): student login and session, location,
// the current term, and the PMB session and version checks.
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

class Core {
    static void register(Server s) {
        s.on("mhs/login", r -> {
            JsonObject st = s.student(r.s("xnim"));
            if (st == null || !sha256(st.get("password").getAsString()).equals(r.s("xpassword"))) {
                return Server.reply(Server.WRONG_LOGIN);
            }
            JsonObject d = new JsonObject();
            d.addProperty("token", s.issueToken(st.get("nim").getAsString()));
            for (String f : new String[]{"nim", "jenjang", "kode_lokasi", "jurusan", "fakultas", "program_studi", "kode_minat"}) {
                if (st.has(f)) d.add(f, st.get(f));
            }
            return Server.ok(d);
        });
        s.on("mhs/cek_token", r -> {
            r.nim();
            return Server.ok(null);
        });
        s.on("mhs/dashboard", r -> {
            JsonObject st = r.student();
            JsonObject d = new JsonObject();
            d.add("akademik", transcript(st));
            JsonObject bio = new JsonObject();
            for (String f : new String[]{"nama_lengkap", "nim", "foto"}) bio.add(f, st.get(f));
            d.add("biodata", bio);
            d.add("jadwal", Home.todayRows(s.section("home"), st));
            return Server.ok(d);
        });
        s.on("mhs/lokasi", r -> {
            JsonObject d = new JsonObject();
            d.add("kode_lokasi", r.student().get("kode_lokasi"));
            return Server.ok(d);
        });
        // the current term; asked with and without a session
        s.on("akademik/periode_aktif", r -> Server.ok(s.section("term")));
        // PMB checks: a session (xnotest + xtoken) or the app's version (xversion)
        s.on("pmb/check", r -> {
            if (r.body.has("xversion")) {
                int current = s.section("store").get("version_code").getAsInt();
                return parseInt(r.s("xversion")) >= current ? Server.ok(new JsonArray()) : Server.reply("PLA0099");
            }
            String nim = s.tokens.get(r.s("xtoken"));
            if (nim == null || !nim.equals(r.s("xnotest"))) return Server.reply("PLA0024");
            JsonArray d = new JsonArray();
            d.add(nim);
            return Server.ok(d);
        });
    }

    /** IPK and credits from a student's grades, each course once at its best attempt: A=4 … E=0; an E earns no credits. */
    static JsonObject transcript(JsonObject st) {
        double mutu = 0;
        int ambil = 0, lulus = 0;
        for (JsonObject n : best(st).values()) {
            int sks = n.get("sks").getAsInt();
            int bobot = bobot(n.get("huruf").getAsString());
            ambil += sks;
            if (bobot > 0) lulus += sks;
            mutu += bobot * sks;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ipk", ambil == 0 ? "0.00" : String.format(java.util.Locale.US, "%.2f", mutu / ambil));
        o.addProperty("sks_lulus", String.valueOf(lulus));
        o.addProperty("sks_ambil", String.valueOf(ambil));
        return o;
    }

    /** The student's grades, one per course (in the order first taken): the attempt with the best grade. */
    static Map<String, JsonObject> best(JsonObject st) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement e : Server.array(st, "nilai")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject had = best.get(n.get("kode_matkul").getAsString());
            if (had == null || bobot(n.get("huruf").getAsString()) > bobot(had.get("huruf").getAsString())) {
                best.put(n.get("kode_matkul").getAsString(), n);
            }
        }
        return best;
    }

    static int bobot(String huruf) {
        switch (huruf) {
            case "A": return 4;
            case "B": return 3;
            case "C": return 2;
            case "D": return 1;
            default: return 0;
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
