// Part of the stand-in university server (see Server.java): the parent side.
// A parent logs in with the child's NIM and the parent's own password (seed "orangtua"."akun");
// the token then stands for the child, so every student address answers from the child's data.
// Grades, IPS and KMS come from the child's "nilai", the current term's courses from "jadwal";
// grade components, exams and payments are the student's own, in "akademik".
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Orangtua {
    static void register(Server s) {
        s.on("ortu/login", r -> {
            JsonObject akun = s.section("orangtua").getAsJsonObject("akun");
            JsonObject st = s.student(r.s("xnim"));
            if (st == null || akun == null || !akun.has(r.s("xnim"))
                    || !akun.getAsJsonObject(r.s("xnim")).get("password").getAsString().equals(r.s("xpassword"))) {
                return Server.reply(Server.WRONG_LOGIN);
            }
            JsonObject d = new JsonObject();
            d.addProperty("token", s.issueToken(r.s("xnim")));
            d.add("kode_lokasi", st.get("kode_lokasi"));
            return Server.ok(d);
        });
        // the child whose data the parent sees
        s.on("ortu/profil", r -> {
            JsonObject st = r.student();
            JsonObject d = new JsonObject();
            d.add("nama_lengkap", st.get("nama_lengkap"));
            d.add("foto", st.get("foto"));
            return Server.ok(d);
        });
        // session check: the lowest app version the server still serves
        s.on("ortu/cek_sesi", r -> {
            r.nim();
            JsonObject d = new JsonObject();
            d.add("versi_app", s.section("store").get("version_code"));
            return Server.ok(d);
        });
        // the current period (period mode, kode_lokasi other than "0"), named as the student's period lists name it
        s.on("ortu/periode", r -> {
            r.nim();
            JsonObject term = s.section("term");
            JsonObject p = new JsonObject();
            p.addProperty("periode", Akademik.periode(s.section("akademik"), term.get("semester").getAsString(), term.get("tahun_ajar").getAsString()));
            JsonArray d = new JsonArray();
            d.add(p);
            return Server.ok(d);
        });
        // grades of one term: xtahun_ajar ("2024/2025" or "20242025") + xsmt (O/E), or xperiode
        s.on("ortu/nilai", r -> {
            JsonObject st = r.student();
            String tahun = digits(r.s("xtahun_ajar")), smt = r.s("xsmt");
            if (!r.s("xperiode").isEmpty()) {
                String[] t = Akademik.term(s.section("akademik"), r);
                smt = t[0];
                tahun = t[1];
            }
            JsonObject komponen = s.of("akademik", st.get("nim").getAsString()).getAsJsonObject("nilai_detail");
            JsonArray nilai = new JsonArray();
            for (JsonElement e : Server.array(st, "nilai")) {
                JsonObject n = e.getAsJsonObject();
                if (digits(n.get("tahun_ajar").getAsString()).equals(tahun) && n.get("semester").getAsString().equals(smt)) {
                    nilai.add(row(n, komponen, n.get("huruf").getAsString()));
                }
            }
            // the current term has no final grades yet: its courses with the components so far
            JsonObject term = s.section("term");
            if (digits(term.get("tahun_ajar").getAsString()).equals(tahun) && term.get("semester").getAsString().equals(smt)) {
                for (JsonElement e : Server.array(st, "jadwal")) nilai.add(row(e.getAsJsonObject(), komponen, "-"));
            }
            if (nilai.size() == 0) return Server.reply(Server.NO_DATA);
            JsonObject d = new JsonObject();
            d.add("nilai", nilai);
            return Server.ok(d);
        });
        // IPS per term, oldest first: "semester" names it for the term mode, "periode" for the period mode
        s.on("ortu/ips", r -> {
            JsonArray d = new JsonArray();
            for (List<JsonObject> t : terms(s, r.student()).values()) {
                double mutu = 0;
                int sks = 0;
                for (JsonObject n : t) {
                    sks += n.get("sks").getAsInt();
                    mutu += Core.bobot(n.get("huruf").getAsString()) * n.get("sks").getAsInt();
                }
                JsonObject o = new JsonObject();
                o.addProperty("ips", sks == 0 ? "" : String.format(Locale.US, "%.2f", mutu / sks));
                JsonObject n = t.get(0);
                o.addProperty("semester", label(n.get("semester").getAsString(), n.get("tahun_ajar").getAsString()));
                o.addProperty("periode", Akademik.periode(s.section("akademik"), n.get("semester").getAsString(), n.get("tahun_ajar").getAsString()));
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        // KMS: credits per academic year; total counts the passed credits up to that year, each course once
        s.on("ortu/kms", r -> {
            Map<String, int[]> years = new LinkedHashMap<>();
            Set<String> passed = new HashSet<>();
            for (List<JsonObject> t : terms(s, r.student()).values()) {
                for (JsonObject n : t) {
                    int[] y = years.computeIfAbsent(n.get("tahun_ajar").getAsString(), k -> new int[3]);
                    y[0] += n.get("sks").getAsInt();
                    if (Core.bobot(n.get("huruf").getAsString()) > 0) y[1] += n.get("sks").getAsInt();
                    // the total takes a course's credits at the year it was first passed
                    if (Core.bobot(n.get("huruf").getAsString()) > 0 && passed.add(n.get("kode_matkul").getAsString())) y[2] += n.get("sks").getAsInt();
                }
            }
            JsonArray d = new JsonArray();
            int total = 0;
            for (Map.Entry<String, int[]> y : years.entrySet()) {
                total += y.getValue()[2];
                JsonObject sks = new JsonObject();
                sks.addProperty("ambil", String.valueOf(y.getValue()[0]));
                sks.addProperty("lulus", String.valueOf(y.getValue()[1]));
                sks.addProperty("total", total);
                JsonObject o = new JsonObject();
                o.addProperty("tahun_ajaran", y.getKey());
                o.add("sks", sks);
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        // exams of the current term: the child's exams in "akademik", as the student's own screen shows them
        s.on("ortu/jadwal_ujian", r -> {
            JsonObject term = s.section("term");
            JsonArray d = new JsonArray();
            if (digits(term.get("tahun_ajar").getAsString()).equals(digits(r.s("xtahun_ajar")))
                    && term.get("semester").getAsString().equals(r.s("xsmt"))) {
                for (JsonElement e : Server.array(s.of("akademik", r.nim()), "ujian")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.get("semester").equals(term.get("semester")) || !u.get("tahun_ajar").equals(term.get("tahun_ajar"))) continue;
                    for (JsonElement je : Server.array(r.student(), "jadwal")) {
                        JsonObject j = je.getAsJsonObject();
                        if (!j.get("kode_matkul").equals(u.get("kode_matkul"))) continue;
                        JsonObject o = new JsonObject();
                        o.add("kode_mk", j.get("kode_matkul"));
                        o.add("nama_mk", j.get("nama_matkul"));
                        o.add("tgl_ujian", u.get("tgl_ujian"));
                        o.add("waktu", u.get("waktu"));
                        o.add("ruangan", u.get("ruangan"));
                        d.add(o);
                    }
                }
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        // the terms that have payments
        s.on("ortu/pembayaran", r -> {
            JsonArray d = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : payments(s, r.nim())) {
                JsonObject p = e.getAsJsonObject();
                String smt = p.get("semester").getAsString(), tahun = p.get("tahun_ajar").getAsString();
                if (seen.contains(smt + tahun)) continue;
                seen.add(smt + tahun);
                JsonObject o = new JsonObject();
                o.addProperty("tahun_ajar", tahun);
                o.addProperty("semester", smt.equals("E") ? "Genap" : "Gasal");
                o.addProperty("kode_semester", smt);
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        // the receipts of one term (xtahun_ajar "20242025", xsmt O/E) with their items
        s.on("ortu/pembayaran/detail", r -> {
            JsonArray d = new JsonArray();
            for (JsonElement e : payments(s, r.nim())) {
                JsonObject p = e.getAsJsonObject();
                if (!digits(p.get("tahun_ajar").getAsString()).equals(digits(r.s("xtahun_ajar")))
                        || !p.get("semester").getAsString().equals(r.s("xsmt"))) continue;
                int sub = 0;
                for (JsonElement i : p.getAsJsonArray("detil")) sub += i.getAsJsonObject().get("jumlah").getAsInt();
                JsonObject o = new JsonObject();
                for (String f : new String[]{"nomor_bukti", "tanggal_transaksi", "tanggal_bayar", "detil"}) o.add(f, p.get(f));
                o.addProperty("sub_total", sub);
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
    }

    /** One grade row as the parent screens read it. */
    private static JsonObject row(JsonObject course, JsonObject komponen, String grade) {
        String kode = course.get("kode_matkul").getAsString();
        JsonObject k = komponen != null && komponen.has(kode) ? komponen.getAsJsonObject(kode) : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("kode_matkul", kode);
        o.add("nama_matkul", course.get("nama_matkul"));
        for (String f : new String[]{"absen", "tugas", "uts", "uas"}) o.addProperty(f, k.has(f) ? k.get(f).getAsString() : "-");
        o.addProperty("kelompok", course.has("kelompok") ? course.get("kelompok").getAsString()
                : k.has("kelompok") ? k.get("kelompok").getAsString() : "-");
        o.addProperty("jumlah_sks", course.get("sks").getAsString());
        o.addProperty("grade", grade);
        return o;
    }

    /** The child's graded terms, each semester code and year apart, in the order of the student's period lists. */
    private static Map<String, List<JsonObject>> terms(Server s, JsonObject st) {
        Map<String, List<JsonObject>> out = new TreeMap<>();
        for (JsonElement e : Server.array(st, "nilai")) {
            JsonObject n = e.getAsJsonObject();
            out.computeIfAbsent(Akademik.key(s.section("akademik"), n.get("semester").getAsString(), n.get("tahun_ajar").getAsString()), k -> new ArrayList<>()).add(n);
        }
        return out;
    }

    /** A term's name as the term-mode screens show it and send it back: "Gasal 2024/2025", "Genap 2024/2025". */
    static String label(String semester, String tahunAjar) {
        return (semester.equals("E") ? "Genap " : "Gasal ") + tahunAjar;
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /** The child's payments, the same ones the student's own payment screens show. */
    private static JsonArray payments(Server s, String nim) {
        return Server.array(s.of("akademik", nim), "pembayaran");
    }
}
