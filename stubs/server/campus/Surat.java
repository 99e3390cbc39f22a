// Part of the stand-in university server (see Server.java): the endpoints of the letters
// (SPBM statement, active-student letter, grade approval) and the KKP and TA hearing schedules.
// Data: seed section "surat": the signing official, the names of programmes, faculties and levels,
// the last letter number, and per NIM the SPBM record, the hearings and the
// letters issued; address and phone are the student's profile and contacts (Home).
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Surat {
    static void register(Server s) {
        JsonObject surat = s.section("surat");

        // the student master-data statement (SPBM) and whether it was accepted
        s.on("mhs/spbm", r -> {
            JsonObject st = r.student();
            JsonObject mine = s.of("surat", st.get("nim").getAsString());
            if (!mine.has("spbm")) return Server.reply(Server.NO_DATA);
            JsonObject spbm = mine.getAsJsonObject("spbm");
            JsonObject d = new JsonObject();
            d.addProperty("persetujuan", spbm.get("persetujuan").getAsBoolean());
            d.add("nim", st.get("nim"));
            d.add("nama_lengkap", st.get("nama_lengkap"));
            d.addProperty("jurusan", name(surat, "prodi", st.get("program_studi").getAsString()));
            d.addProperty("alamat", Home.text(Home.profil(s, st.get("nim").getAsString()), "alamat"));
            for (String f : new String[]{"peminatan", "ttl", "tgl_masuk", "rt", "rw", "nik"}) d.add(f, spbm.get(f));
            return Server.ok(d);
        });
        // accepting the SPBM (xaccept "T"); the next read shows it accepted
        s.on("mhs/spbm/setuju", r -> {
            JsonObject mine = s.of("surat", r.nim());
            if (!mine.has("spbm")) return Server.reply(Server.NO_DATA);
            if (!r.s("xaccept").equals("T")) return Server.reply(Server.INCOMPLETE);
            mine.getAsJsonObject("spbm").addProperty("persetujuan", true);
            return Server.reply(Server.SAVED);
        });
        // active-student letter for a term (xsmt + xtahun_ajar without "/"), or the current term;
        // only for a term the student studied in (grades then, or this term's schedule)
        s.on("mhs/surat/aktif_kuliah", r -> {
            JsonObject st = r.student();
            JsonObject term = s.section("term");
            String smt = r.body.has("xsmt") ? r.s("xsmt") : term.get("semester").getAsString();
            String thn = r.body.has("xtahun_ajar") ? r.s("xtahun_ajar") : term.get("tahun_ajar").getAsString();
            thn = thn.replace("/", "");
            boolean aktif = smt.equals(term.get("semester").getAsString())
                    && thn.equals(term.get("tahun_ajar").getAsString().replace("/", ""))
                    && Server.array(st, "jadwal").size() > 0;
            for (JsonElement e : Server.array(st, "nilai")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("semester").getAsString().equals(smt)
                        && n.get("tahun_ajar").getAsString().replace("/", "").equals(thn)) aktif = true;
            }
            JsonObject d = new JsonObject();
            JsonObject nomor = new JsonObject(), bio = new JsonObject();
            d.add("nomor_surat", nomor);
            d.add("biodata_mhs", bio);
            d.add("pejabatan", aktif ? surat.getAsJsonObject("pejabat") : new JsonObject());
            // the app reads the three parts before the code, so they come (empty) with a refusal too
            if (!aktif) return Server.reply(Server.NO_DATA, d);
            String nim = st.get("nim").getAsString();
            JsonObject mine = s.of("surat", nim);
            if (!mine.has("surat_aktif")) mine.add("surat_aktif", new JsonObject());
            JsonObject letters = mine.getAsJsonObject("surat_aktif");
            // one number per student and term: asking again gives the same letter
            if (!letters.has(smt + thn)) {
                int next = surat.get("nomor_terakhir").getAsInt() + 1;
                surat.addProperty("nomor_terakhir", next);
                letters.addProperty(smt + thn, String.format("%03d/SKMA/BAAK/%s/%s", next, smt, thn.substring(0, 4)));
            }
            nomor.add("nomor", letters.get(smt + thn));
            bio.add("nama_lengkap", st.get("nama_lengkap"));
            bio.add("nim", st.get("nim"));
            bio.addProperty("program_studi", name(surat, "prodi", st.get("program_studi").getAsString()));
            bio.addProperty("fakultas", name(surat, "fakultas", st.get("fakultas").getAsString()));
            bio.addProperty("jenjang", name(surat, "jenjang", st.get("jenjang").getAsString()));
            bio.addProperty("alamat", Home.text(Home.profil(s, nim), "alamat"));
            bio.addProperty("no_hp", Home.text(Home.kontak(s, nim), "nomor_hp"));
            return Server.ok(d);
        });
        // grades for approval: only once the student has a thesis title (kode_pesan 2), or a
        // message when there is none (0) or the grades are already approved (1)
        s.on("mhs/persetujuan_nilai", r -> {
            JsonObject st = r.student();
            JsonObject mine = s.of("surat", st.get("nim").getAsString());
            // the thesis title is the one on the student's thesis record (Akademik's supervisor card)
            JsonObject dosen = s.of("akademik", st.get("nim").getAsString()).getAsJsonObject("dosen");
            JsonObject ta = dosen == null ? null : dosen.getAsJsonObject("ta");
            JsonObject o = Server.ok(null);
            if (mine.has("nilai_disetujui") && mine.get("nilai_disetujui").getAsBoolean()) {
                o.addProperty("kode_pesan", 1);
                o.addProperty("pesan", "Anda sudah menyetujui nilai Anda.");
                return o;
            }
            if (ta == null || !ta.has("judul")) {
                o.addProperty("kode_pesan", 0);
                o.addProperty("pesan", "Persetujuan nilai dapat dilakukan setelah Anda mengajukan Tugas Akhir.");
                return o;
            }
            JsonArray list = new JsonArray();
            int sks = 0, mutu = 0;
            for (JsonElement e : Server.array(st, "nilai")) {
                JsonObject n = e.getAsJsonObject();
                int k = n.get("sks").getAsInt(), am = Core.bobot(n.get("huruf").getAsString());
                JsonObject m = new JsonObject();
                m.add("kode_matkul", n.get("kode_matkul"));
                m.add("nama_matkul", n.get("nama_matkul"));
                m.addProperty("kredit", String.valueOf(k));
                m.addProperty("angka_mutu", String.valueOf(am));
                m.add("huruf_mutu", n.get("huruf"));
                m.addProperty("mutu", String.valueOf(am * k));
                list.add(m);
                sks += k;
                mutu += am * k;
            }
            JsonObject d = new JsonObject();
            d.add("ipk", Core.transcript(st).get("ipk"));
            d.addProperty("jml_sks", String.valueOf(sks));
            d.addProperty("jml_mutu", String.valueOf(mutu));
            d.add("judul_ta", ta.get("judul"));
            d.add("list_matkul", list);
            o.add("data", d);
            o.addProperty("kode_pesan", 2);
            o.addProperty("pesan", "Periksa nilai Anda sebelum menyetujuinya.");
            return o;
        });
        // the KKP hearing
        s.on("mhs/sidang_kkp/jadwal", r -> {
            JsonObject st = r.student();
            JsonObject mine = s.of("surat", st.get("nim").getAsString());
            if (!mine.has("sidang_kkp")) return Server.reply(Server.NO_DATA);
            JsonObject d = mine.getAsJsonObject("sidang_kkp").deepCopy();
            d.add("nim", st.get("nim"));
            d.add("nama", st.get("nama_lengkap"));
            return Server.ok(d);
        });
        // the terms in which the student has a TA hearing, newest first
        s.on("mhs/sidang_ta/semester", r -> {
            JsonArray d = new JsonArray();
            for (JsonObject h : hearings(s, r.nim())) {
                JsonObject t = new JsonObject();
                t.add("semester", h.get("semester"));
                t.add("tahun_ajar", h.get("tahun_ajar"));
                d.add(t);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        // the TA hearing of one term
        s.on("mhs/sidang_ta/jadwal", r -> {
            for (JsonElement e : Server.array(s.of("surat", r.nim()), "sidang_ta")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("semester").getAsString().equals(r.s("xsmt"))
                        && h.get("tahun_ajar").getAsString().equals(r.s("xtahun_ajar"))) return Server.ok(h);
            }
            return Server.reply(Server.NO_DATA);
        });
        // the TA hearing of programme "21" students, whose hearings are not tied to a term: the newest
        s.on("mhs/sidang_ta/jadwal_khusus", r -> {
            List<JsonObject> list = hearings(s, r.nim());
            return list.isEmpty() ? Server.reply(Server.NO_DATA) : Server.ok(list.get(0));
        });
    }

    /** The student's TA hearings, newest first. */
    private static List<JsonObject> hearings(Server s, String nim) {
        JsonObject ak = s.section("akademik");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Server.array(s.of("surat", nim), "sidang_ta")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject h) -> Akademik.key(ak, h.get("semester").getAsString(),
                h.get("tahun_ajar").getAsString())).reversed());
        return list;
    }

    /** The name of a code in one of the section's tables (prodi, fakultas, jenjang), else the code. */
    static String name(JsonObject surat, String table, String code) {
        JsonObject t = surat.getAsJsonObject(table);
        return t != null && t.has(code) ? t.get(code).getAsString() : code;
    }
}
