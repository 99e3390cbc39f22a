// Part of the stand-in university server (see Server.java): the endpoints of the student's
// registrations: KPRS (course-group change), thesis supervisor, thesis defence, KKN, the SKPI
// portfolio and graduation. Offers (groups, supervisors, defence sessions, KKN periods, the
// graduation term) come from the "transaksi" section; what a student sends is kept in their part
// of it (and KPRS changes the groups in their "jadwal"), so the next read shows it.
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalTime;

class Transaksi {
    static final String[] TINGKAT = {"Lokal", "Regional", "Nasional", "Internasional"};

    /**
     * One kind of SKPI entry: its path under mhs/skpi, its array in the portfolio (url 49) and in
     * its form (url 50-55), and per field {portfolio name, form name, request name, labels of the
     * codes the form sends (or none: stored as sent)}.
     */
    static final Object[][] SKPI = {
        {"penelitian", "penelitian", "penelitian", "Penelitian", new Object[][]{
            {"tahun", "tahun", "xtahun", null},
            {"judul", "judul", "xjudul", null},
            {"peran", "peran", "xperan", new String[]{"Ketua", "Anggota", "Asisten Peneliti"}}}},
        {"seminar", "seminar", "seminar", "Seminar", new Object[][]{
            {"tglseminar", "tglseminar", "xtgl", null},
            {"judul", "judul", "xjudul", null},
            {"peran", "peran", "xperan", new String[]{"Peserta", "Pembicara", "Pemakalah", "Moderator"}},
            {"tingkat", "tingkat", "xtingkat", TINGKAT},
            {"instansi", "instansi", "xinstansi", null}}},
        {"organisasi", "organisasi", "organisasi", "Organisasi", new Object[][]{
            {"tglmasuk", "tglawal", "xtglawal", null},
            {"tglakhir", "tglakhir", "xtglakhir", null},
            {"organisasi", "kegiatan", "xorganisasi", null},
            {"peran", "peran", "xperan", null}}},
        {"prestasi_akademik", "phargaan_akademik", "akademik", "Prestasi akademik", new Object[][]{
            {"tgl_phargaan", "tgl", "xtgl", null},
            {"nmkegiatan", "kegiatan", "xkegiatan", null},
            {"tingkat", "tingkat", "xtingkat", TINGKAT},
            {"prestasi", "prestasi", "xprestasi", null}}},
        {"prestasi_nonakademik", "phargaan_nonakademik", "nonakademik", "Prestasi non akademik", new Object[][]{
            {"tgl_phargaan", "tgl", "xtgl", null},
            {"nmkegiatan", "kegiatan", "xkegiatan", null},
            {"tingkat", "tingkat", "xtingkat", TINGKAT},
            {"prestasi", "prestasi", "xprestasi", null}}},
        {"pengabdian", "pengabdian", "pengabdian", "Pengabdian masyarakat", new Object[][]{
            {"judul", "judul", "xjudul", null},
            {"peran", "peran", "xperan", new String[]{"Peserta", "Panitia", "Pembicara", "Instruktur"}},
            {"tglmulai", "tglmulai", "xtglmulai", null},
            {"tglselesai", "tglselesai", "xtglselesai", null}}},
    };

    static void register(Server s) {
        JsonObject tr = s.section("transaksi");

        // url(47): the courses of the current schedule with the groups on offer (KPRS is for the
        // current term only)
        s.on("mhs/kprs", r -> {
            JsonObject st = r.student();
            if (!isCurrent(s, r.s("xsmt"), r.s("xtahunajar"))) return Server.reply(Server.NO_DATA);
            JsonArray d = new JsonArray();
            for (JsonElement e : Server.array(st, "jadwal")) {
                JsonObject j = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("kode_matkul", j.get("kode_matkul"));
                o.add("nama_matkul", j.get("nama_matkul"));
                JsonArray groups = new JsonArray();
                for (JsonElement g : kelas(tr, j)) groups.add(g.getAsJsonObject().get("kelompok"));
                o.add("kelompok", groups);
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        // url(48): the new group of each course ("--" = unchanged); all or nothing
        s.on("mhs/kprs/simpan", r -> {
            JsonObject st = r.student();
            if (!isCurrent(s, r.s("xsmt"), r.s("xtahunajar"))) return kprs(Server.NO_DATA, "Masa KPRS tidak dibuka untuk semester ini", st);
            JsonArray kode = r.body.has("kdmatkul") ? r.body.getAsJsonArray("kdmatkul") : new JsonArray();
            JsonArray kel = r.body.has("kelompok") ? r.body.getAsJsonArray("kelompok") : new JsonArray();
            if (kode.size() != kel.size()) return kprs(Server.INCOMPLETE, "Data KPRS tidak lengkap", st);
            JsonObject[][] change = new JsonObject[kode.size()][];
            for (int i = 0; i < kode.size(); i++) {
                String g = kel.get(i).getAsString();
                if (g.equals("--")) continue;
                JsonObject j = find(Server.array(st, "jadwal"), "kode_matkul", kode.get(i).getAsString());
                JsonObject slot = j == null ? null : find(kelas(tr, j), "kelompok", g);
                if (slot == null) return kprs(Server.NOT_FOUND, "Kelompok " + g + " tidak tersedia", st);
                change[i] = new JsonObject[]{j, slot};
            }
            for (JsonObject[] c : change) {
                if (c == null) continue;
                for (String f : new String[]{"kelompok", "hari", "jam", "ruang"}) {
                    if (c[1].has(f)) c[0].add(f, c[1].get(f));
                }
            }
            return kprs(Server.OK, "KPRS berhasil disimpan", st);
        });

        // url(71): the thesis supervisors of the student's study programme with their quotas
        s.on("mhs/pembimbing_ta/daftar_dosen", r -> {
            r.nim();
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.array(tr, "pembimbing_ta")) {
                JsonObject d = e.getAsJsonObject();
                if (!ofProdi(d, r.s("xkdfak"), r.s("xkdprodi"))) continue;
                int isi = Server.array(d, "mahasiswa").size(), maks = d.get("maks").getAsInt();
                JsonObject o = new JsonObject();
                o.add("nip", d.get("nip"));
                o.add("nama", d.get("nama"));
                o.addProperty("isi", String.valueOf(isi));
                o.addProperty("maks", String.valueOf(maks));
                o.addProperty("status", isi < maks ? "Ada" : "Penuh");
                list.add(o);
            }
            if (list.size() == 0) return top(Server.NO_DATA, "Belum ada dosen pembimbing TA untuk program studi Anda");
            JsonObject o = top(Server.OK, "");
            o.add("list", list);
            return o;
        });
        // url(74): choose a supervisor (a new choice frees the place of the earlier one)
        s.on("mhs/pembimbing_ta/pilih", r -> {
            String nim = r.nim();
            JsonObject d = find(Server.array(tr, "pembimbing_ta"), "nip", r.s("xnip"));
            if (d == null || !ofProdi(d, r.s("xkdfak"), r.s("xkdprodi"))) return Server.reply(Server.NOT_FOUND);
            JsonArray mhs = Server.array(d, "mahasiswa");
            if (mhs.contains(new JsonPrimitive(nim))) return Server.reply(Server.OK);
            if (mhs.size() >= d.get("maks").getAsInt()) return Server.reply(Server.FULL);
            for (JsonElement e : Server.array(tr, "pembimbing_ta")) {
                Server.array(e.getAsJsonObject(), "mahasiswa").remove(new JsonPrimitive(nim));
            }
            mhs.add(nim);
            JsonObject pilihan = new JsonObject();
            pilihan.add("nip", d.get("nip"));
            pilihan.add("nama", d.get("nama"));
            pilihan.addProperty("semester", r.s("xsmt"));
            pilihan.addProperty("tahun_ajar", r.s("xtahunajar"));
            s.of("transaksi", nim).add("pembimbing_ta", pilihan);
            // the supervisor card (url 17) shows the new supervisor
            JsonObject kartu = s.of("akademik", nim);
            if (!kartu.has("dosen")) kartu.add("dosen", new JsonObject());
            if (!kartu.getAsJsonObject("dosen").has("ta")) kartu.getAsJsonObject("dosen").add("ta", new JsonObject());
            for (String f : new String[]{"nama", "telp", "email", "foto"}) kartu.getAsJsonObject("dosen").getAsJsonObject("ta").add(f, d.get(f));
            return Server.reply(Server.OK);
        });

        // url(70): the defence session of the faculty in a term; the student's own turn once
        // registered, the whole session before
        s.on("mhs/sidang_ta", r -> {
            String nim = r.nim();
            JsonObject sesi = sidang(tr, r);
            if (sesi == null) return top(Server.NO_DATA, "Belum ada jadwal sidang TA pada periode ini");
            int turn = indexOf(Server.array(sesi, "peserta"), nim);
            return sidangReply(sesi, turn);
        });
        // url(72): register for it: the next free turn
        s.on("mhs/sidang_ta/daftar", r -> {
            String nim = r.nim();
            JsonObject sesi = sidang(tr, r);
            if (sesi == null) return top(Server.NO_DATA, "Belum ada jadwal sidang TA pada periode ini");
            JsonArray peserta = Server.array(sesi, "peserta");
            if (indexOf(peserta, nim) < 0) {
                if (peserta.size() >= turns(sesi)) return top(Server.FULL, "Kuota sidang sudah penuh");
                peserta.add(nim);
            }
            return sidangReply(sesi, indexOf(peserta, nim));
        });

        // url(77): the KKN period chosen (remembered for the registration) and the student's data
        s.on("mhs/kkn", r -> {
            JsonObject st = r.student();
            JsonObject periode = kknPeriode(tr, r.s("xsmt"), r.s("xtahun_ajar"));
            if (periode == null) return top(Server.NO_DATA, "Pendaftaran KKN tidak dibuka pada periode ini");
            JsonObject mine = s.of("transaksi", r.nim());
            mine.add("kkn_periode", periode);
            JsonObject o = top(Server.OK, "");
            o.add("data", kknData(mine, periode));
            o.add("nim", st.get("nim"));
            o.add("nama", st.get("nama_lengkap"));
            return o;
        });
        // url(78): register with the medical history for the period opened last
        s.on("mhs/kkn/daftar", r -> {
            JsonObject mine = s.of("transaksi", r.nim());
            if (!mine.has("kkn_periode") || r.s("xriwayatsakit").trim().isEmpty()) {
                return top(Server.INCOMPLETE, "Riwayat penyakit wajib diisi");
            }
            JsonObject periode = mine.getAsJsonObject("kkn_periode");
            JsonObject kkn = new JsonObject();
            kkn.add("semester", periode.get("semester"));
            kkn.add("tahun_ajar", periode.get("tahun_ajar"));
            kkn.addProperty("riwayat_sakit", r.s("xriwayatsakit").trim());
            mine.add("kkn", kkn);
            JsonObject o = top(Server.OK, "Pendaftaran KKN tersimpan");
            o.add("data", kknData(mine, periode));
            return o;
        });

        // url(75): the KKN groups of a period with their supervisors and places left
        s.on("mhs/pembimbing_kkn/daftar_dosen", r -> {
            r.nim();
            JsonObject periode = kknPeriode(tr, r.s("xsmt"), r.s("xtahunajar"));
            if (periode == null) return top(Server.NO_DATA, "Pendaftaran KKN tidak dibuka pada periode ini");
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.array(periode, "kelompok")) {
                JsonObject g = e.getAsJsonObject(), o = new JsonObject();
                for (String f : new String[]{"kelompok", "nama", "lokasi"}) o.add(f, g.get(f));
                o.addProperty("status", Server.array(g, "anggota").size() < g.get("maks").getAsInt() ? "Ada" : "Penuh");
                list.add(o);
            }
            JsonObject o = top(Server.OK, "");
            o.add("list", list);
            return o;
        });
        // url(76): join a group of the period the student registered for
        s.on("mhs/pembimbing_kkn/pilih", r -> {
            String nim = r.nim();
            JsonObject mine = s.of("transaksi", nim);
            if (!mine.has("kkn")) return top(Server.INCOMPLETE, "Daftar KKN terlebih dahulu");
            JsonObject kkn = mine.getAsJsonObject("kkn");
            JsonObject periode = kknPeriode(tr, kkn.get("semester").getAsString(), kkn.get("tahun_ajar").getAsString());
            JsonObject g = find(Server.array(periode, "kelompok"), "kelompok", r.s("xkelompok"));
            if (g == null) return top(Server.NOT_FOUND, "Kelompok tidak ditemukan");
            JsonArray anggota = Server.array(g, "anggota");
            if (indexOf(anggota, nim) < 0) {
                if (anggota.size() >= g.get("maks").getAsInt()) return top(Server.FULL, "Kelompok sudah penuh");
                for (JsonElement e : Server.array(periode, "kelompok")) Server.array(e.getAsJsonObject(), "anggota").remove(new JsonPrimitive(nim));
                anggota.add(nim);
            }
            kkn.add("kelompok", g.get("kelompok"));
            return top(Server.OK, "Kelompok KKN tersimpan");
        });

        // url(73): graduation registration in the open term (a second one replaces the first)
        s.on("mhs/wisuda/daftar", r -> {
            JsonObject st = r.student();
            JsonObject buka = tr.getAsJsonObject("wisuda");
            if (!year(r.s("xtahunajar")).equals(year(buka.get("tahun_ajar").getAsString()))
                    || !r.s("xsmt").equals(buka.get("semester").getAsString())) {
                return top(Server.NO_DATA, "Pendaftaran wisuda tidak dibuka");
            }
            String jenis = r.s("xjeniswisuda");
            if (!r.s("xemail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !(jenis.equals("0") || jenis.equals("1"))) {
                return top(Server.INCOMPLETE, "Isi e-mail dan pilih jenis wisuda");
            }
            JsonObject w = new JsonObject();
            w.add("nim", st.get("nim"));
            w.add("nama", st.get("nama_lengkap"));
            w.addProperty("email", r.s("xemail"));
            w.addProperty("jenis_wisuda", jenis.equals("1") ? "Offline" : "Online");
            w.add("tgl_wisuda", buka.get("tgl_wisuda"));
            s.of("transaksi", st.get("nim").getAsString()).add("wisuda", w);
            JsonObject o = top(Server.OK, "Pendaftaran wisuda tersimpan");
            JsonArray list = new JsonArray();
            list.add(w);
            o.add("list", list);
            return o;
        });

        // url(49): the whole SKPI portfolio
        s.on("mhs/skpi", r -> {
            JsonObject st = r.student();
            JsonObject skpi = skpi(s, st);
            JsonObject o = top(Server.OK, "");
            o.add("nim", st.get("nim"));
            o.add("nama", st.get("nama_lengkap"));
            for (Object[] k : SKPI) o.add((String) k[1], Server.array(skpi, (String) k[1]));
            return o;
        });
        for (Object[] k : SKPI) skpiKind(s, tr, k);
    }

    /** url(50-55) form, url(56-61) save (xid: update), url(62-67) delete of one kind of entry. */
    private static void skpiKind(Server s, JsonObject tr, Object[] k) {
        String path = "mhs/skpi/" + k[0], list = (String) k[1], form = (String) k[2], name = (String) k[3];
        Object[][] fields = (Object[][]) k[4];
        s.on(path, r -> {
            JsonObject st = r.student();
            JsonObject d = new JsonObject();
            d.add("nama", st.get("nama_lengkap"));
            d.add("nim", st.get("nim"));
            JsonArray entries = new JsonArray();
            if (!r.s("xid").isEmpty()) {
                JsonObject e = find(Server.array(skpi(s, st), list), "id", r.s("xid"));
                if (e == null) return Server.reply(Server.NOT_FOUND);
                JsonObject f = new JsonObject();
                for (Object[] fd : fields) f.add((String) fd[1], e.get((String) fd[0]));
                entries.add(f);
            }
            d.add(form, entries);
            if (list.equals("penelitian")) d.add("combothn", years(s, st));
            return Server.ok(d);
        });
        s.on(path + "/simpan", r -> {
            JsonObject st = r.student();
            JsonObject e = new JsonObject();
            for (Object[] fd : fields) {
                String v = r.s((String) fd[2]).trim();
                String[] labels = (String[]) fd[3];
                if (labels != null) v = Core.parseInt(v) >= 1 && Core.parseInt(v) <= labels.length ? labels[Core.parseInt(v) - 1] : "";
                if (v.isEmpty()) return top(Server.INCOMPLETE, "Lengkapi semua isian");
                e.addProperty((String) fd[0], v);
            }
            JsonArray entries = Server.array(skpi(s, st), list);
            if (r.s("xid").isEmpty()) {
                int id = tr.has("skpi_id") ? tr.get("skpi_id").getAsInt() : 1;
                tr.addProperty("skpi_id", id + 1);
                JsonObject added = new JsonObject();
                added.addProperty("id", String.valueOf(id));
                for (String f : e.keySet()) added.add(f, e.get(f));
                entries.add(added);
                return top(Server.OK, name + " berhasil disimpan");
            }
            JsonObject old = find(entries, "id", r.s("xid"));
            if (old == null) return top(Server.NOT_FOUND, name + " tidak ditemukan");
            for (String f : e.keySet()) old.add(f, e.get(f));
            return top(Server.OK, name + " berhasil diperbarui");
        });
        s.on(path + "/hapus", r -> {
            JsonArray entries = Server.array(skpi(s, r.student()), list);
            JsonObject old = find(entries, "id", r.s("xid"));
            if (old == null) return top(Server.NOT_FOUND, name + " tidak ditemukan");
            entries.remove(old);
            return top(Server.OK, name + " berhasil dihapus");
        });
    }

    /** A student's SKPI portfolio: one array per kind, made if absent. */
    private static JsonObject skpi(Server s, JsonObject st) {
        JsonObject mine = s.of("transaksi", st.get("nim").getAsString());
        if (!mine.has("skpi")) mine.add("skpi", new JsonObject());
        JsonObject skpi = mine.getAsJsonObject("skpi");
        for (Object[] k : SKPI) Server.array(skpi, (String) k[1]);
        return skpi;
    }

    /** The years a research entry may have: from the first year of study to the current one. */
    private static JsonArray years(Server s, JsonObject st) {
        int last = Core.parseInt(year(s.section("term").get("tahun_ajar").getAsString()).substring(4)), first = last;
        for (JsonElement e : Server.array(st, "nilai")) {
            first = Math.min(first, Core.parseInt(e.getAsJsonObject().get("tahun_ajar").getAsString().substring(0, 4)));
        }
        JsonArray ys = new JsonArray();
        for (int y = first; y <= last; y++) ys.add(String.valueOf(y));
        return ys;
    }

    /** The groups on offer for a schedule entry; only its own group when none is listed. */
    private static JsonArray kelas(JsonObject tr, JsonObject jadwal) {
        JsonObject kelas = tr.has("kelas") ? tr.getAsJsonObject("kelas") : new JsonObject();
        String kode = jadwal.get("kode_matkul").getAsString();
        if (kelas.has(kode)) return kelas.getAsJsonArray(kode);
        JsonArray own = new JsonArray();
        JsonObject g = new JsonObject();
        g.add("kelompok", jadwal.get("kelompok"));
        own.add(g);
        return own;
    }

    /** The reply of url(48): the app reads "pesan" and "exec.message" whatever the code. */
    private static JsonObject kprs(String code, String pesan, JsonObject st) {
        StringBuilder groups = new StringBuilder("Kelompok Anda:");
        for (JsonElement e : Server.array(st, "jadwal")) {
            JsonObject j = e.getAsJsonObject();
            groups.append("\n").append(j.get("kode_matkul").getAsString()).append(" ").append(j.get("nama_matkul").getAsString())
                    .append(": ").append(j.get("kelompok").getAsString());
        }
        JsonObject o = Server.reply(code);
        o.addProperty("pesan", pesan);
        JsonObject exec = new JsonObject();
        exec.addProperty("message", groups.toString());
        o.add("exec", exec);
        return o;
    }

    private static boolean ofProdi(JsonObject dosen, String fak, String prodi) {
        return dosen.get("fakultas").getAsString().equals(fak) && dosen.get("prodi").getAsString().equals(prodi);
    }

    /** The defence session of xkode_fakultas in xsmt/xtahun_ajar, null if there is none. */
    private static JsonObject sidang(JsonObject tr, Server.Req r) {
        for (JsonElement e : Server.array(tr, "sidang_ta")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("fakultas").getAsString().equals(r.s("xkode_fakultas")) && o.get("semester").getAsString().equals(r.s("xsmt"))
                    && year(o.get("tahun_ajar").getAsString()).equals(year(r.s("xtahun_ajar")))) return o;
        }
        return null;
    }

    private static int turns(JsonObject sesi) {
        LocalTime from = LocalTime.parse(sesi.get("mulai").getAsString()), to = LocalTime.parse(sesi.get("selesai").getAsString());
        return (int) (java.time.Duration.between(from, to).toMinutes() / sesi.get("menit").getAsInt());
    }

    /** The session with jam = the whole session (turn -1) or the student's own turn. */
    private static JsonObject sidangReply(JsonObject sesi, int turn) {
        JsonObject d = new JsonObject();
        d.add("ruang", sesi.get("ruang"));
        d.add("nmruang(FE)", sesi.get("nmruang"));
        d.add("tgl", sesi.get("tgl"));
        LocalTime from = LocalTime.parse(sesi.get("mulai").getAsString());
        int menit = sesi.get("menit").getAsInt();
        d.addProperty("jam", turn < 0 ? sesi.get("mulai").getAsString() + "-" + sesi.get("selesai").getAsString()
                : from.plusMinutes((long) turn * menit) + "-" + from.plusMinutes((long) (turn + 1) * menit));
        JsonObject o = top(Server.OK, turn < 0 ? "" : "Terdaftar sidang TA");
        o.add("sidang", d);
        return o;
    }

    private static JsonObject kknPeriode(JsonObject tr, String smt, String tahun) {
        for (JsonElement e : Server.array(tr, "kkn")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("semester").getAsString().equals(smt) && year(o.get("tahun_ajar").getAsString()).equals(year(tahun))) return o;
        }
        return null;
    }

    /** The period with the student's registration for it (and KKN group), if any. */
    private static JsonObject kknData(JsonObject mine, JsonObject periode) {
        JsonObject d = periode.deepCopy();
        JsonObject kkn = mine.has("kkn") ? mine.getAsJsonObject("kkn") : null;
        boolean terdaftar = kkn != null && kkn.get("semester").equals(periode.get("semester"))
                && kkn.get("tahun_ajar").equals(periode.get("tahun_ajar"));
        d.addProperty("terdaftar", terdaftar);
        d.addProperty("riwayat_sakit", terdaftar ? kkn.get("riwayat_sakit").getAsString() : "");
        d.remove("kelompok");
        if (terdaftar && kkn.has("kelompok")) d.add("kelompok", kkn.get("kelompok"));
        return d;
    }

    /** Whether smt/tahun (with or without its slash) is the current term. */
    private static boolean isCurrent(Server s, String smt, String tahun) {
        JsonObject term = s.section("term");
        return term.get("semester").getAsString().equals(smt) && year(term.get("tahun_ajar").getAsString()).equals(year(tahun));
    }

    private static String year(String y) {
        return y.replace("/", "");
    }

    /** A reply whose extra fields sit beside the code (the shape these screens read). */
    private static JsonObject top(String code, String message) {
        JsonObject o = Server.reply(code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static int indexOf(JsonArray a, String value) {
        for (int i = 0; i < a.size(); i++) if (a.get(i).getAsString().equals(value)) return i;
        return -1;
    }
}
