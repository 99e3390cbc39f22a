// Part of the stand-in university server (see Server.java): the endpoints of the student's
// home tab (today's classes, academic news, replacement classes), profile and contacts, password,
// e-student card, IPK/IPS/HSK and the orientation (ordik) ticket. Data: the student records and the
// seed's "home" section (profil, kontak, info, kelas_pengganti, ordik, and "tanggal", the date the
// stand-in takes as today so that answers don't depend on the machine's clock).
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Home {
    static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    static final String[] KONTAK = {"nomor_hp", "nomor_telp", "email", "notelp_ortu", "nohp_ortu", "nohp_2", "nohp_3"};

    static void register(Server s) {
        JsonObject home = s.section("home");

        s.on("mhs/profil", r -> {
            JsonObject st = r.student();
            String nim = r.nim();
            JsonObject d = new JsonObject();
            for (String f : new String[]{"nama_lengkap", "nim", "fakultas", "program_studi", "foto"}) d.add(f, st.get(f));
            d.addProperty("jenjang", Surat.name(s.section("surat"), "jenjang", st.get("jenjang").getAsString()));
            JsonObject p = profil(s, nim);
            for (String f : p.keySet()) if (!f.equals("lama_studi")) d.add(f, p.get(f));
            d.addProperty("no_telp", text(kontak(s, nim), "nomor_hp"));
            JsonObject masa = new JsonObject();
            masa.addProperty("lama_studi", text(p, "lama_studi"));
            d.add("masa_studi", masa);
            return Server.ok(d);
        });
        s.on("mhs/kontak", r -> {
            JsonObject st = r.student();
            JsonObject d = new JsonObject();
            d.add("nim", st.get("nim"));
            d.add("nama", st.get("nama_lengkap"));
            JsonObject k = kontak(s, r.nim());
            for (String f : KONTAK) d.addProperty(f, text(k, f));
            return Server.ok(d);
        });
        s.on("mhs/kontak/simpan", r -> {
            String nim = r.nim();
            String[] from = {"xnohp", "xnotelp", "xemail", "xnotelportu", "xnohportu", "xnohp2", "xnohp3"};
            for (int i = 0; i < 5; i++) if (r.s(from[i]).trim().isEmpty()) return Server.reply(Server.INCOMPLETE);
            JsonObject k = kontak(s, nim);
            for (int i = 0; i < KONTAK.length; i++) k.addProperty(KONTAK[i], r.s(from[i]).trim());
            return Server.ok(null);
        });
        // the password travels as typed (the login sends its SHA-256, which Core checks against this)
        s.on("mhs/ganti_password", r -> {
            JsonObject st = r.student();
            if (!st.get("password").getAsString().equals(r.s("xpass_1"))) return Server.reply(Server.WRONG_LOGIN);
            if (r.s("xpass_21").isEmpty() || !r.s("xpass_21").equals(r.s("xpass_22"))) return Server.reply(Server.INCOMPLETE);
            st.addProperty("password", r.s("xpass_21"));
            return Server.reply(Server.SAVED);
        });

        s.on("mhs/ipk", r -> {
            JsonObject d = new JsonObject();
            d.add("ipk", Core.transcript(r.student()).get("ipk"));
            return Server.ok(d);
        });
        // IPS of the latest graded term; semester_ke = how many terms have grades
        s.on("mhs/ips", r -> {
            Map<String, List<JsonObject>> terms = terms(r.student());
            if (terms.isEmpty()) return Server.reply(Server.NO_DATA);
            List<JsonObject> last = new ArrayList<>(terms.values()).get(terms.size() - 1);
            JsonObject st = new JsonObject();
            JsonArray nilai = new JsonArray();
            for (JsonObject n : last) nilai.add(n);
            st.add("nilai", nilai);
            JsonObject d = new JsonObject();
            d.addProperty("semester_ke", String.valueOf(terms.size()));
            d.add("ips", Core.transcript(st).get("ipk"));
            return Server.ok(d);
        });
        // cumulative results: every course once, with its best grade
        s.on("mhs/hsk", r -> {
            Map<String, JsonObject> best = Core.best(r.student());
            if (best.isEmpty()) return Server.reply(Server.NO_DATA);
            JsonArray daftar = new JsonArray();
            int total = 0;
            for (JsonObject n : best.values()) {
                int sks = n.get("sks").getAsInt(), bobot = Core.bobot(n.get("huruf").getAsString());
                JsonObject o = new JsonObject();
                o.add("matkul", n.get("nama_matkul"));
                o.add("kode", n.get("kode_matkul"));
                o.add("huruf_mutu", n.get("huruf"));
                o.addProperty("sks", String.valueOf(sks));
                o.addProperty("angka_mutu", String.valueOf(bobot));
                o.addProperty("mutu", String.valueOf(bobot * sks));
                daftar.add(o);
                total += sks;
            }
            JsonObject d = new JsonObject();
            d.add("daftar", daftar);
            d.addProperty("total_sks", String.valueOf(total));
            return Server.ok(d);
        });

        s.on("mhs/jadwal_hari_ini", r -> {
            JsonArray d = todayRows(home, r.student());
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        s.on("mhs/info_akademik", r -> {
            r.nim();
            JsonArray info = Server.array(home, "info");
            return info.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(info);
        });
        // replacement classes of the courses (and groups) the student takes
        s.on("mhs/kelas_pengganti", r -> {
            JsonArray d = new JsonArray();
            for (JsonElement e : Server.array(home, "kelas_pengganti")) {
                JsonObject kp = e.getAsJsonObject();
                for (JsonElement je : Server.array(r.student(), "jadwal")) {
                    JsonObject j = je.getAsJsonObject();
                    if (j.get("kode_matkul").equals(kp.get("kode_matkul")) && j.get("kelompok").equals(kp.get("kelompok"))) {
                        JsonObject o = new JsonObject();
                        o.add("nmmatkul", j.get("nama_matkul"));
                        o.add("jam", kp.get("jam"));
                        o.add("tgl", kp.get("tgl"));
                        o.add("kdmatkul", j.get("kode_matkul"));
                        o.add("kelompok", j.get("kelompok"));
                        d.add(o);
                    }
                }
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });

        // the card's QR: a hash of the NIM and the current 30-second window, and the seconds left in it
        s.on("mhs/ektm", r -> {
            String nim = r.nim();
            long now = System.currentTimeMillis() / 1000;
            JsonObject d = new JsonObject();
            d.addProperty("xhash", Core.sha256(nim + ":" + now / 30));
            d.addProperty("xTisco", String.valueOf(30 - now % 30));
            JsonArray jadwal = new JsonArray();
            for (JsonObject j : today(home, r.student())) {
                JsonObject o = new JsonObject();
                o.add("matkul", j.get("nama_matkul"));
                o.add("waktu", j.get("jam"));
                o.add("hari", j.get("hari"));
                jadwal.add(o);
            }
            d.add("jadwal", jadwal);
            return Server.ok(d);
        });

        s.on("mhs/ordik/tiket", r -> {
            JsonObject tiket = s.of("home", "ordik").getAsJsonObject("tiket");
            String nim = r.nim();
            if (tiket == null || !tiket.has(nim)) return Server.reply(Server.NO_DATA);
            return Server.ok(tiket.get(nim));
        });
        // the confirmation period: "0" not begun, "1" open, "2" ended
        s.on("mhs/ordik/status", r -> {
            r.nim();
            JsonObject ordik = s.of("home", "ordik");
            LocalDate today = today(home);
            String status = today.isBefore(LocalDate.parse(text(ordik, "mulai"))) ? "0"
                    : today.isAfter(LocalDate.parse(text(ordik, "selesai"))) ? "2" : "1";
            JsonObject k = new JsonObject();
            k.addProperty("status", status);
            k.addProperty("mulai", text(ordik, "mulai"));
            JsonObject d = new JsonObject();
            d.add("konfirmasi", k);
            return Server.ok(d);
        });
        s.on("mhs/ordik/konfirmasi", r -> {
            JsonObject tiket = s.of("home", "ordik").getAsJsonObject("tiket");
            String nim = r.nim();
            if (tiket == null || !tiket.has(nim)) return Server.reply(Server.NO_DATA);
            String jawab = r.s("status_konfirmasi");
            if (!jawab.equals("1") && !jawab.equals("0")) return Server.reply(Server.INCOMPLETE);
            tiket.getAsJsonObject(nim).addProperty("konfirmasi", jawab.equals("1") ? "Hadir" : "Tidak Hadir");
            return Server.ok(null);
        });
    }

    /** The student's contacts in the "home" section, made if absent. */
    /** A student's personal data (birth, address, parents…), empty if the seed has none. */
    static JsonObject profil(Server s, String nim) {
        return s.of("home", "profil").has(nim) ? s.of("home", "profil").getAsJsonObject(nim) : new JsonObject();
    }

    static JsonObject kontak(Server s, String nim) {
        JsonObject all = s.of("home", "kontak");
        if (!all.has(nim)) all.add(nim, new JsonObject());
        return all.getAsJsonObject(nim);
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static LocalDate today(JsonObject home) {
        return home.has("tanggal") ? LocalDate.parse(home.get("tanggal").getAsString()) : LocalDate.now();
    }

    /** The student's classes on today's day of the week. */
    /** Today's classes of a student as the home tab and the parent's dashboard list them. */
    static JsonArray todayRows(JsonObject home, JsonObject st) {
        JsonArray d = new JsonArray();
        for (JsonObject j : today(home, st)) {
            JsonObject o = new JsonObject();
            o.add("matakuliah", j.get("nama_matkul"));
            o.add("jam", j.get("jam"));
            o.add("kelompok", j.get("kelompok"));
            o.add("ruang", j.get("ruang"));
            d.add(o);
        }
        return d;
    }

    static List<JsonObject> today(JsonObject home, JsonObject st) {
        String hari = HARI[today(home).getDayOfWeek().getValue() - 1];
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Server.array(st, "jadwal")) {
            if (e.getAsJsonObject().get("hari").getAsString().equals(hari)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The student's grades per term, oldest first (a year's Gasal "O" before its Genap "E", then the rest). */
    static Map<String, List<JsonObject>> terms(JsonObject st) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Server.array(st, "nilai")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> key(a).compareTo(key(b)));
        Map<String, List<JsonObject>> terms = new LinkedHashMap<>();
        for (JsonObject n : all) terms.computeIfAbsent(key(n), k -> new ArrayList<>()).add(n);
        return terms;
    }

    private static String key(JsonObject n) {
        String smt = n.get("semester").getAsString();
        return n.get("tahun_ajar").getAsString() + (smt.equals("O") ? "1" : smt.equals("E") ? "2" : "3" + smt);
    }
}
