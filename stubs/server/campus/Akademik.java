// Part of the stand-in university server (see Server.java): the endpoints of the student's
// academic screens: term lists and periods, class and exam schedules, attendance (and its QR scan),
// grades, the graduation check, payments and supervisors. Answers come from the student's seed
// record ("nilai", "jadwal") and from their part of the "akademik" section; the attendance scan
// writes into that part, so the next attendance read shows it.
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Keeps no state of its own. register installs the handlers on the given Server, and each handler
 * reads the student's part through s.of on every request. The shared "akademik" section is looked
 * up once at registration and kept as ak by every handler.
 */
class Akademik {
    static void register(Server s) {
        // The "semester" table of ak supplies the semester codes, their labels and their sort
        // order (see key). Single endpoints also read its "kode_presensi", "kategori" and
        // "minimal_bayar_persen" entries.
        JsonObject ak = s.section("akademik");

        // url(24): the years and semester names that the term spinners offer
        s.on("akademik/tahun_semester", r -> {
            JsonObject st = r.student();
            JsonArray years = new JsonArray(), smts = new JsonArray();
            // Years come only from the student's own terms (see years()): slashed, newest first
            // and without repeats. The semester names list every label of the seed table in its
            // key order, whether or not the student has that semester.
            for (String y : years(s, st)) years.add(named(y));
            for (String code : ak.getAsJsonObject("semester").keySet()) smts.add(named(label(ak, code)));
            JsonObject d = new JsonObject();
            d.add("tahun_ajar", years);
            d.add("semester", smts);
            return Server.ok(d);
        });
        // url(29) evening, url(27) postgraduate: the periods the student has (each one term)
        Server.Endpoint periods = r -> {
            JsonArray d = new JsonArray();
            // Both routes share this handler, so evening and postgraduate students get the same
            // list: one "periode" name per term from terms(), newest first.
            for (String[] t : terms(s, r.student())) {
                JsonObject o = new JsonObject();
                o.addProperty("periode", periode(ak, t[0], t[1]));
                d.add(o);
            }
            return Server.ok(d);
        };
        s.on("akademik/periode_karyawan", periods);
        s.on("akademik/periode_pasca", periods);

        // url(9): the class schedule of a term (xsmt + xtahun_ajar) or of a period (xperiode)
        s.on("mhs/jadwal_kuliah", r -> {
            JsonObject st = r.student();
            JsonArray d = new JsonArray();
            // Only the current term has a timetable. Any other term, or a period whose label is
            // unknown, answers ok with an empty list.
            if (isCurrent(s, ak, r)) {
                for (JsonElement e : Server.array(st, "jadwal")) {
                    JsonObject j = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("kode_matkul", j.get("kode_matkul"));
                    o.add("matakuliah", j.get("nama_matkul"));
                    o.add("hari", j.get("hari"));
                    o.add("jam", j.get("jam"));
                    o.add("kelompok", j.get("kelompok"));
                    o.add("ruang", j.get("ruang"));
                    // The credit count is always sent as a string, so a seed number 3 goes out as
                    // "3".
                    o.addProperty("jumlah_sks", j.get("sks").getAsString());
                    // A lecturer field "A; B" gives nama1 "A" and nama2 "B". A single name leaves
                    // nama2 as "-".
                    String[] dosen = dosen(j);
                    JsonObject ds = new JsonObject();
                    ds.addProperty("nama1", dosen[0]);
                    ds.addProperty("nama2", dosen[1]);
                    o.add("dosen", ds);
                    d.add(o);
                }
            }
            return Server.ok(d);
        });
        // url(23): the postgraduate schedule of a period; no classes → no data
        s.on("mhs/jadwal_kuliah_pasca", r -> {
            JsonObject st = r.student();
            JsonArray d = new JsonArray();
            if (isCurrent(s, ak, r)) {
                for (JsonElement e : Server.array(st, "jadwal")) {
                    JsonObject j = e.getAsJsonObject();
                    String[] dosen = dosen(j);
                    JsonObject o = new JsonObject();
                    o.addProperty("dosen_1", dosen[0]);
                    o.addProperty("dosen_2", dosen[1]);
                    o.add("nama_mk", j.get("nama_matkul"));
                    o.add("hari", j.get("hari"));
                    o.add("waktu", j.get("jam"));
                    o.add("ruangan", j.get("ruang"));
                    o.add("kode_matkul", j.get("kode_matkul"));
                    o.add("kelompok", j.get("kelompok"));
                    o.addProperty("jumlah_sks", j.get("sks").getAsString());
                    d.add(o);
                }
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });

        // url(11): the student's attendance in one course (and group) of a term or period, with its
        // totals: a course of the current timetable, or one graded in the term that is asked
        s.on("mhs/presensi", r -> {
            String nim = r.nim();
            String[] t = term(ak, r);
            String kode = r.s("xkode_matkul");
            // In the current term the timetable row must match both code and group. course() does
            // not fall back to grades when a group is given, so courses of past terms are found
            // only through graded().
            JsonObject course = isCurrent(s, ak, r) ? course(r.student(), kode, r.s("xkelompok")) : null;
            JsonObject g = graded(r.student(), kode, t);
            // A grade row of the asked term replaces the timetable row when its group equals
            // xkelompok; that group is its own or the one in its grade components. If neither
            // lookup matched, NO_DATA is returned before any attendance is touched.
            if (g != null && group(s.of("akademik", nim), g).equals(r.s("xkelompok"))) course = g;
            if (course == null) return Server.reply(Server.NO_DATA);
            // presensi() creates the term's attendance object in the student's part when it is
            // missing, so even this read can add empty containers. rows are the meetings recorded
            // under the course code.
            JsonArray rows = Server.array(presensi(s, ak, nim, t), kode);
            int hadir = 0, izin = 0, sakit = 0, alpha = 0;
            for (JsonElement e : rows) {
                // Any remark other than Hadir, Izin or Sakit, whatever its text, is counted as
                // alpha.
                String ket = e.getAsJsonObject().get("keterangan").getAsString();
                if (ket.equals("Hadir")) hadir++;
                else if (ket.equals("Izin")) izin++;
                else if (ket.equals("Sakit")) sakit++;
                else alpha++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("jumlah_pertemuan", String.valueOf(rows.size()));
            // Whole percent, truncated: 2 present out of 3 meetings gives 200 / 3 = 66, sent as
            // "66%". No meetings gives "0%" instead of dividing by zero.
            d.addProperty("persentase", rows.size() == 0 ? "0%" : (hadir * 100 / rows.size()) + "%");
            d.addProperty("hadir", String.valueOf(hadir));
            d.addProperty("izin", String.valueOf(izin));
            d.addProperty("sakit", String.valueOf(sakit));
            d.addProperty("alpha", String.valueOf(alpha));
            d.add("absensi", rows);
            return Server.ok(d);
        });
        // the attendance scan: a class's QR code (xkode_presensi) records the student present at
        // that meeting. Unknown code or not the student's class → not found; twice → "Hadir" stays.
        s.on("mhs/presensi/scan", r -> {
            String nim = r.nim();
            // The scanned code must be a key of the seed's "kode_presensi" table. Each entry there
            // names the course, group, meeting number and date it records.
            JsonObject codes = ak.getAsJsonObject("kode_presensi");
            String code = r.s("xkode_presensi");
            if (!codes.has(code)) return Server.reply(Server.NOT_FOUND);
            JsonObject meet = codes.getAsJsonObject(code);
            // With a group given, course() looks only at the current timetable. A code for a class
            // the student takes in another group, or only has grades in, is NOT_FOUND.
            JsonObject course = course(r.student(), meet.get("kode_matkul").getAsString(), meet.get("kelompok").getAsString());
            if (course == null) return Server.reply(Server.NOT_FOUND);
            JsonObject now = s.section("term");
            // The meeting is always filed under the current term from the "term" section, never
            // under a term from the request. It uses the same {code, year without slash} shape
            // that term() builds, so it lands in the same period map as a read.
            String[] t = {now.get("semester").getAsString(), year(now.get("tahun_ajar").getAsString())};
            JsonArray rows = Server.array(presensi(s, ak, nim, t), meet.get("kode_matkul").getAsString());
            JsonObject row = null;
            for (JsonElement e : rows) {
                // Meeting numbers are compared as strings, so 3 in one place and "3" in the other
                // still match. If several rows share the number, the last one is updated.
                if (e.getAsJsonObject().get("pertemuan").getAsString().equals(meet.get("pertemuan").getAsString())) row = e.getAsJsonObject();
            }
            // A meeting not yet recorded gets a new row appended to the course's rows; an existing
            // row keeps its place.
            if (row == null) {
                row = new JsonObject();
                row.add("pertemuan", meet.get("pertemuan"));
                rows.add(row);
            }
            // The date is overwritten from the code's entry, and any earlier remark such as Izin
            // or Sakit becomes Hadir.
            row.add("tanggal", meet.get("tanggal"));
            row.addProperty("keterangan", "Hadir");
            // The reply takes the course name from the timetable row and the meeting from the
            // code's entry, not from the stored row.
            JsonObject d = new JsonObject();
            d.add("kode_matkul", course.get("kode_matkul"));
            d.add("nama_matkul", course.get("nama_matkul"));
            d.add("pertemuan", meet.get("pertemuan"));
            d.add("tanggal", meet.get("tanggal"));
            d.addProperty("keterangan", "Hadir");
            return Server.ok(d);
        });

        // url(18): the exam schedule of a term; no exams → no data
        s.on("mhs/jadwal_ujian", r -> {
            JsonObject st = r.student();
            String[] t = term(ak, r);
            JsonArray d = new JsonArray();
            // Exams are read from the student's part of "akademik", not from the seed record. A
            // row is kept only when both its semester code and its slash-free year equal the asked
            // term.
            for (JsonElement e : Server.array(s.of("akademik", r.nim()), "ujian")) {
                JsonObject u = e.getAsJsonObject();
                if (!u.get("semester").getAsString().equals(t[0]) || !year(u.get("tahun_ajar").getAsString()).equals(t[1])) continue;
                // With no group, course() searches the timetable and then every grade row, so a
                // name is found even for past terms. When both fail, the course code is sent as
                // the name.
                JsonObject c = course(st, u.get("kode_matkul").getAsString(), null);
                JsonObject o = new JsonObject();
                o.add("kode_mk", u.get("kode_matkul"));
                o.add("nama_mk", c == null ? u.get("kode_matkul") : c.get("nama_matkul"));
                o.add("tgl_ujian", u.get("tgl_ujian"));
                o.add("waktu", u.get("waktu"));
                o.add("ruangan", u.get("ruangan"));
                // the group: the timetable's in the current term, else that term's grade row's
                JsonObject g = graded(st, u.get("kode_matkul").getAsString(), t);
                // For example, a current-term row with group "A" gives "A". Otherwise group()
                // reads that term's grade row or its grade components, and an empty result is
                // shown as "-".
                String kelompok = isCurrent(s, ak, r) && c != null && c.has("kelompok") ? c.get("kelompok").getAsString()
                        : g == null ? "" : group(s.of("akademik", r.nim()), g);
                o.addProperty("kelompok", kelompok.isEmpty() ? "-" : kelompok);
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });

        // url(13): the grades of a term or period; hidden while the term's fees are under the minimum; no grades → no data
        s.on("mhs/nilai", r -> {
            JsonObject st = r.student();
            JsonObject mine = s.of("akademik", r.nim());
            String[] t = term(ak, r);
            // The bill is looked up by the period name of the asked term in the student's
            // "tagihan" map. A term with no entry counts as 0, and its grades are never hidden.
            long tagihan = mine.has("tagihan") && mine.getAsJsonObject("tagihan").has(periode(ak, t[0], t[1]))
                    ? mine.getAsJsonObject("tagihan").get(periode(ak, t[0], t[1])).getAsLong() : 0;
            long paid = paid(mine, t);
            // The test multiplies instead of dividing. With a bill of 4000000, a minimum of 50 and
            // 1500000 paid, 150000000 < 200000000, so the grades are withheld and presentasebyr is
            // 1500000 * 100 / 4000000 = 37, sent as "37%".
            if (tagihan > 0 && paid * 100 < tagihan * ak.get("minimal_bayar_persen").getAsLong()) {
                JsonObject d = new JsonObject();
                // smtskrg is the number of terms that terms() lists for the student, the current
                // one included.
                d.addProperty("smtskrg", String.valueOf(terms(s, st).size()));
                d.addProperty("presentasebyr", (paid * 100 / tagihan) + "%");
                d.addProperty("totalbayar", rupiah(paid));
                d.addProperty("drbayar", rupiah(tagihan));
                // This reply is sent before any grade is read, so a withheld term gets it even
                // when it has no grades.
                return Server.reply("MHS0023", d);
            }
            List<JsonObject> courses = new ArrayList<>();
            for (JsonElement e : Server.array(st, "nilai")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("semester").getAsString().equals(t[0]) && year(n.get("tahun_ajar").getAsString()).equals(t[1])) courses.add(n);
            }
            // the current term has no final grades yet: its courses with the components so far
            if (isCurrent(s, ak, r)) for (JsonElement e : Server.array(st, "jadwal")) courses.add(e.getAsJsonObject());
            JsonArray rows = new JsonArray();
            for (JsonObject n : courses) {
                // Timetable rows carry no letter, so their uas and grade both show "-". Every row
                // sends the same letter in uas and in grade.
                String kode = n.get("kode_matkul").getAsString(), huruf = n.has("huruf") ? n.get("huruf").getAsString() : "-";
                JsonObject x = detail(mine, kode);
                JsonObject o = new JsonObject();
                // The questionnaire flag is true unless the course's grade components hold an
                // explicit false.
                o.addProperty("angket", !x.has("angket") || x.get("angket").getAsBoolean());
                o.addProperty("uas", huruf);
                o.addProperty("grade", huruf);
                o.addProperty("kode_matkul", kode);
                o.add("nama_matkul", n.get("nama_matkul"));
                o.addProperty("absen", x.has("absen") ? x.get("absen").getAsString() : "-");
                o.addProperty("tugas", x.has("tugas") ? x.get("tugas").getAsString() : "-");
                o.addProperty("uts", x.has("uts") ? x.get("uts").getAsString() : "-");
                // The group comes from the row itself, then from the grade components, and
                // otherwise is "-".
                o.addProperty("kelompok", n.has("kelompok") ? n.get("kelompok").getAsString()
                        : x.has("kelompok") ? x.get("kelompok").getAsString() : "-");
                o.addProperty("jumlah_sks", n.get("sks").getAsString());
                rows.add(o);
            }
            if (rows.size() == 0) return Server.reply(Server.NO_DATA);
            JsonObject d = new JsonObject();
            d.add("nilai", rows);
            return Server.ok(d);
        });

        // url(20): the graduation check, counted from the student's grades, each course once at its best attempt
        s.on("mhs/cek_lulus", r -> {
            JsonObject st = r.student();
            JsonObject mine = s.of("akademik", r.nim());
            JsonObject lulus = mine.has("lulus") ? mine.getAsJsonObject("lulus") : new JsonObject();
            JsonObject kategori = ak.getAsJsonObject("kategori");
            String[] grades = {"a", "a_minus", "b_plus", "b", "b_minus", "c_plus", "c", "c_minus", "d", "e"};
            String[] letters = {"A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D", "E"};
            int[] mk = new int[grades.length], sks = new int[grades.length];
            int gagalMk = 0, gagalSks = 0, total = 0, totalSks = 0;
            int[] lulusKat = new int[3], gagalKat = new int[3];
            List<String> kats = java.util.Arrays.asList("inti", "mkm", "pilihan");
            // Core.best yields one row per course. Each row adds to the totals, to its letter's
            // counts when the letter is one of the ten above, and to its category's passed or
            // failed count.
            for (JsonObject n : Core.best(st).values()) {
                String huruf = n.get("huruf").getAsString();
                int k = n.get("sks").getAsInt();
                // A letter outside the table gives g = -1. That course is left out of the
                // per-letter counts but still counts in total, credits and pass or fail.
                int g = java.util.Arrays.asList(letters).indexOf(huruf);
                if (g >= 0) { mk[g]++; sks[g] += k; }
                // The category comes from the seed's "kategori" map by course code, and a missing
                // code means "inti". A category text not in kats gives indexOf -1, which Math.max
                // turns into 0, so it is also counted as "inti".
                int kat = Math.max(0, kats.indexOf(kategori.has(n.get("kode_matkul").getAsString())
                        ? kategori.get(n.get("kode_matkul").getAsString()).getAsString() : "inti"));
                total++;
                totalSks += k;
                // A course passes when Core.bobot of its letter is above zero. A failed course
                // also adds to the gagal counts of courses and credits.
                if (Core.bobot(huruf) > 0) lulusKat[kat]++;
                else { gagalKat[kat]++; gagalMk++; gagalSks += k; }
            }
            // sks_lulus and ipk are taken from Core.transcript as they are, not from the counts
            // above. daftar_ips comes from ips() over every grade row.
            JsonObject tr = Core.transcript(st);
            JsonObject matkul = new JsonObject();
            matkul.addProperty("total_matkul", String.valueOf(total));
            matkul.addProperty("total_sks", String.valueOf(totalSks));
            matkul.add("sks_lulus", tr.get("sks_lulus"));
            matkul.addProperty("inti_lulus", String.valueOf(lulusKat[0]));
            matkul.addProperty("inti_gagal", String.valueOf(gagalKat[0]));
            matkul.addProperty("mkm_lulus", String.valueOf(lulusKat[1]));
            matkul.addProperty("mkm_gagal", String.valueOf(gagalKat[1]));
            matkul.addProperty("pilihan_lulus", String.valueOf(lulusKat[2]));
            matkul.addProperty("pilihan_gagal", String.valueOf(gagalKat[2]));
            matkul.add("ipk", tr.get("ipk"));
            matkul.add("daftar_ips", ips(ak, st));
            JsonObject grade = new JsonObject();
            // Each letter key gets {jml_matkul, jml_sks} as strings. For example, two B courses of
            // 3 credits each give b = {"2", "6"}.
            for (int g = 0; g < grades.length; g++) grade.add(grades[g], count(mk[g], sks[g]));
            grade.add("gagal", count(gagalMk, gagalSks));
            JsonObject dosen = mine.has("dosen") ? mine.getAsJsonObject("dosen") : new JsonObject();
            // The KKP and thesis grades and titles come from the supervisor records in the
            // student's "dosen" part. A missing record or field gives "".
            grade.addProperty("kkp", field(dosen, "kkp", "nilai"));
            grade.addProperty("ta", field(dosen, "ta", "nilai"));
            JsonObject judul = new JsonObject();
            judul.addProperty("kkp", field(dosen, "kkp", "judul"));
            judul.addProperty("ta", field(dosen, "ta", "judul"));
            JsonObject ijazah = new JsonObject();
            ijazah.addProperty("no_ijazah", text(lulus, "no_ijazah"));
            ijazah.addProperty("tgl_ijazah", text(lulus, "tgl_ijazah"));
            JsonObject d = new JsonObject();
            // Every graduation field is "" when the student's part has no "lulus" object or that
            // object lacks the field.
            d.addProperty("flag_lulus", text(lulus, "flag_lulus"));
            d.addProperty("status", text(lulus, "status"));
            d.addProperty("batas_studi", text(lulus, "batas_studi"));
            d.add("kode_lokasi", st.get("kode_lokasi"));
            d.addProperty("tgl_lulus", text(lulus, "tgl_lulus"));
            d.add("ijazah", ijazah);
            d.add("matkul", matkul);
            d.add("grade", grade);
            d.add("judul", judul);
            return Server.ok(d);
        });

        // url(25): the terms with payments; url(28): the same as periods; no payments → no data
        s.on("mhs/pembayaran/semester", r -> {
            JsonArray d = new JsonArray();
            // paidTerms() lists each term once, oldest first, however many payments it has.
            // tahun_ajar stays slash-free, str_tahun_ajar turns "20252026" into "2025/2026", and
            // str_semester shows the label.
            for (String[] t : paidTerms(ak, s.of("akademik", r.nim()))) {
                JsonObject o = new JsonObject();
                o.addProperty("tahun_ajar", t[1]);
                o.addProperty("semester", t[0]);
                o.addProperty("str_tahun_ajar", slashed(t[1]));
                o.addProperty("str_semester", label(ak, t[0]));
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        s.on("mhs/pembayaran/periode", r -> {
            JsonArray d = new JsonArray();
            // Same terms and order as the route above. The display texts are nested under "str",
            // next to the period name that term() parses back from xperiode.
            for (String[] t : paidTerms(ak, s.of("akademik", r.nim()))) {
                JsonObject str = new JsonObject();
                str.addProperty("tahun_ajar", slashed(t[1]));
                str.addProperty("semester", label(ak, t[0]));
                JsonObject o = new JsonObject();
                o.add("str", str);
                o.addProperty("periode", periode(ak, t[0], t[1]));
                d.add(o);
            }
            return d.size() == 0 ? Server.reply(Server.NO_DATA) : Server.ok(d);
        });
        // url(14): the transactions of a term or period; postgraduates get their whole history
        s.on("mhs/pembayaran/histori", r -> {
            JsonObject st = r.student();
            JsonObject mine = s.of("akademik", r.nim());
            // Jenjang "60" students skip the term filter. Every detail line of every transaction
            // becomes one row carrying its transaction's date.
            if (st.get("jenjang").getAsString().equals("60")) {
                long total = 0;
                JsonArray daftar = new JsonArray();
                for (JsonElement e : Server.array(mine, "pembayaran")) {
                    JsonObject p = e.getAsJsonObject();
                    for (JsonElement x : p.getAsJsonArray("detil")) {
                        JsonObject o = new JsonObject();
                        o.add("nama_bayar", x.getAsJsonObject().get("keterangan"));
                        o.add("tanggal_transaksi", p.get("tanggal_transaksi"));
                        o.addProperty("jumlah_bayar", rupiah(x.getAsJsonObject().get("jumlah").getAsLong()));
                        total += x.getAsJsonObject().get("jumlah").getAsLong();
                        daftar.add(o);
                    }
                }
                // The amount due is the sum over every period in "tagihan". The percentage is
                // truncated: 3000000 paid of 4000000 gives "75%", and nothing due gives "0%".
                long harus = 0;
                if (mine.has("tagihan")) for (String k : mine.getAsJsonObject("tagihan").keySet()) harus += mine.getAsJsonObject("tagihan").get(k).getAsLong();
                JsonObject sum = new JsonObject();
                sum.addProperty("total_bayar", rupiah(total));
                sum.addProperty("harus_bayar", rupiah(harus));
                sum.addProperty("presentasebyr", (harus == 0 ? 0 : total * 100 / harus) + "%");
                JsonObject d = new JsonObject();
                d.add("ringkasan", sum);
                d.add("daftar", daftar);
                return Server.ok(d);
            }
            // Other students get only the transactions of the asked term, each with its own detail
            // lines and a sub_total summed before formatting. A term without transactions answers
            // ok with an empty list, unlike the two payment term lists above.
            String[] t = term(ak, r);
            JsonArray d = new JsonArray();
            for (JsonElement e : Server.array(mine, "pembayaran")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("semester").getAsString().equals(t[0]) || !year(p.get("tahun_ajar").getAsString()).equals(t[1])) continue;
                long sub = 0;
                JsonArray detil = new JsonArray();
                for (JsonElement x : p.getAsJsonArray("detil")) {
                    long j = x.getAsJsonObject().get("jumlah").getAsLong();
                    sub += j;
                    JsonObject o = new JsonObject();
                    o.add("keterangan", x.getAsJsonObject().get("keterangan"));
                    o.addProperty("jumlah", rupiah(j));
                    detil.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("tanggal_transaksi", p.get("tanggal_transaksi"));
                o.add("tahun_ajaran", p.get("tahun_ajar"));
                o.addProperty("sub_total", rupiah(sub));
                o.add("tanggal_bayar", p.get("tanggal_bayar"));
                o.add("nomor_bukti", p.get("nomor_bukti"));
                // smt is the label of the asked term, which after the filter is also the
                // transaction's own semester.
                o.addProperty("smt", label(ak, t[0]));
                o.add("status_bayar", p.get("status_bayar"));
                o.add("detil", detil);
                d.add(o);
            }
            return Server.ok(d);
        });

        // supervisors: url(6) academic, url(15) KKP, url(16) KKN, url(17) / url(31) thesis
        s.on("mhs/dosen_pa", r -> supervisor(s.of("akademik", r.nim()), "dpa", new String[][]{
                {"foto_dosen", "foto"}, {"nama_dpa", "nama"}, {"email_dpa", "email"}, {"telp_dpa", "telp"}}));
        // Each pair maps a reply key to a field of the student's supervisor record, so grade here
        // is that record's "nilai". Missing fields come back as "".
        s.on("mhs/pembimbing_kkp", r -> supervisor(s.of("akademik", r.nim()), "kkp", new String[][]{
                {"foto", "foto"}, {"nama_pembimbing_kkp", "nama"}, {"email_pembimbing_kkp", "email"},
                {"telp_pembimbing_kkp", "telp"}, {"semester_ke", "semester"}, {"judul", "judul"}, {"grade", "nilai"}}));
        s.on("mhs/pembimbing_kkn", r -> supervisor(s.of("akademik", r.nim()), "kkn", new String[][]{
                {"foto_dosen", "foto"}, {"nama_dpl", "nama"}, {"kelompok_kkn", "kelompok"}, {"lokasi_kkn", "lokasi"}}));
        Server.Endpoint ta = r -> {
            JsonObject st = r.student();
            JsonObject reply = supervisor(s.of("akademik", r.nim()), "ta", new String[][]{
                    {"foto", "foto"}, {"nomor_daftar", "nomor_daftar"}, {"judul_ta", "judul"}, {"nama_pembimbing_ta", "nama"},
                    {"telp_pembimbing_ta", "telp"}, {"email_pembimbing_ta", "email"}, {"grade", "nilai"}});
            // Only a reply that carries a data object gets the student's nim and full name from
            // the seed record added. Any other reply is returned unchanged.
            if (reply.has("data")) {
                reply.getAsJsonObject("data").add("nim", st.get("nim"));
                reply.getAsJsonObject("data").add("nama_mahasiswa", st.get("nama_lengkap"));
            }
            return reply;
        };
        // Both thesis routes answer with the same card.
        s.on("mhs/pembimbing_ta", ta);
        s.on("mhs/pembimbing_ta/khusus", ta);
    }

    // ---- helpers

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("nama", name);
        return o;
    }

    /**
     * A code missing from the semester table is returned unchanged as its own label.
     */
    private static String label(JsonObject ak, String code) {
        JsonObject smt = ak.getAsJsonObject("semester");
        return smt.has(code) ? smt.get(code).getAsString() : code;
    }

    /** "2025/2026" or "20252026" → "20252026" */
    static String year(String y) {
        // Removes every slash, so both spellings compare equal. The result's length is not
        // checked.
        return y.replace("/", "");
    }

    private static String slashed(String y) {
        String v = year(y);
        // Only an 8-character value gets the slash back after its first four characters. Anything
        // else, such as "2025", is returned as given.
        return v.length() == 8 ? v.substring(0, 4) + "/" + v.substring(4) : y;
    }

    /** A period's name: the term's year and semester label ("2025/2026 Genap"). */
    static String periode(JsonObject ak, String smt, String yr) {
        // A semester code with no label appears as the code itself in the name.
        return slashed(yr) + " " + label(ak, smt);
    }

    /** The term a request asks for: {smt code, year without slash}, from xsmt + xtahun_ajar or xperiode. */
    static String[] term(JsonObject ak, Server.Req r) {
        String p = r.s("xperiode");
        // A non-empty xperiode takes precedence over xsmt and xtahun_ajar.
        if (!p.isEmpty()) {
            int sp = p.indexOf(' ');
            // Everything after the first space is the label and everything before it the year.
            // "2025/2026 Genap" gives the code whose label is "Genap" and the year "20252026".
            String lbl = sp < 0 ? "" : p.substring(sp + 1);
            for (String code : ak.getAsJsonObject("semester").keySet()) {
                if (label(ak, code).equals(lbl)) return new String[]{code, year(p.substring(0, sp))};
            }
            // A label that no semester code carries gives two empty strings.
            return new String[]{"", ""};
        }
        return new String[]{r.s("xsmt"), year(r.s("xtahun_ajar"))};
    }

    private static boolean isCurrent(Server s, JsonObject ak, Server.Req r) {
        // The asked term matches the "term" section only when both the code and the slash-free
        // year are equal, so "2025/2026" and "20252026" count as the same year.
        String[] t = term(ak, r);
        JsonObject now = s.section("term");
        return t[0].equals(now.get("semester").getAsString()) && t[1].equals(year(now.get("tahun_ajar").getAsString()));
    }

    /** The student's terms, newest first: those with grades, with payments, and the current one. */
    private static List<String[]> terms(Server s, JsonObject st) {
        // The reversed TreeSet drops duplicate terms and orders the keys newest first. The current
        // term is always included, even with no grades or payments.
        TreeSet<String> keys = new TreeSet<>(java.util.Collections.reverseOrder());
        JsonObject now = s.section("term");
        JsonObject ak = s.section("akademik");
        keys.add(key(ak, now.get("semester").getAsString(), now.get("tahun_ajar").getAsString()));
        for (JsonElement e : Server.array(st, "nilai")) {
            JsonObject n = e.getAsJsonObject();
            keys.add(key(ak, n.get("semester").getAsString(), n.get("tahun_ajar").getAsString()));
        }
        for (String[] t : paidTerms(ak, s.of("akademik", st.get("nim").getAsString()))) keys.add(key(ak, t[0], t[1]));
        List<String[]> out = new ArrayList<>();
        // Each key is split back: the characters from index 9 on are the code and the first 8 the
        // year. This split holds for an 8-digit year and a single-digit table index.
        for (String k : keys) out.add(new String[]{k.substring(9), k.substring(0, 8)});
        return out;
    }

    /** A term's sort key: its year, then its place in the seed's semester table (Gasal, Genap, Antara), then its code. */
    static String key(JsonObject ak, String smt, String yr) {
        // Year 2025/2026 and a code at index 1 of the table give "202520261" followed by the code.
        // Because the year has a fixed width, plain string order sorts by year and then by table
        // place; terms() reverses this order, while paidTerms() and ips() keep it ascending.
        return year(yr) + new ArrayList<>(ak.getAsJsonObject("semester").keySet()).indexOf(smt) + smt;
    }

    private static TreeSet<String> years(Server s, JsonObject st) {
        // Terms of one year collapse into one entry. Reverse string order of the "2025/2026" texts
        // puts the newest year first.
        TreeSet<String> ys = new TreeSet<>(java.util.Collections.reverseOrder());
        for (String[] t : terms(s, st)) ys.add(slashed(t[1]));
        return ys;
    }

    /** The terms that have payments, oldest first: {smt code, year without slash}. */
    private static List<String[]> paidTerms(JsonObject ak, JsonObject mine) {
        // Ascending order puts the oldest paid term first, and several payments in one term give
        // one entry.
        TreeSet<String> keys = new TreeSet<>();
        for (JsonElement e : Server.array(mine, "pembayaran")) {
            JsonObject p = e.getAsJsonObject();
            keys.add(key(ak, p.get("semester").getAsString(), p.get("tahun_ajar").getAsString()));
        }
        List<String[]> out = new ArrayList<>();
        for (String k : keys) out.add(new String[]{k.substring(9), k.substring(0, 8)});
        return out;
    }

    private static long paid(JsonObject mine, String[] t) {
        // Sums every detail amount of every transaction in the term, whatever its status_bayar.
        long sum = 0;
        for (JsonElement e : Server.array(mine, "pembayaran")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("semester").getAsString().equals(t[0]) || !year(p.get("tahun_ajar").getAsString()).equals(t[1])) continue;
            for (JsonElement x : p.getAsJsonArray("detil")) sum += x.getAsJsonObject().get("jumlah").getAsLong();
        }
        return sum;
    }

    /** 1500000 → "Rp1.500.000" */
    static String rupiah(long v) {
        // Locale.US groups thousands with commas, which are then swapped for dots. A negative
        // amount such as -1000 gives "Rp-1.000".
        return "Rp" + String.format(Locale.US, "%,d", v).replace(',', '.');
    }

    /** A course of the student: in the current schedule (matching group, when given) or in the grades. */
    private static JsonObject course(JsonObject st, String kode, String kelompok) {
        // Timetable rows are searched first and the first match wins. When a group is given, the
        // row must also match it, and the grade rows are never consulted.
        for (JsonElement e : Server.array(st, "jadwal")) {
            JsonObject j = e.getAsJsonObject();
            if (j.get("kode_matkul").getAsString().equals(kode)
                    && (kelompok == null || j.get("kelompok").getAsString().equals(kelompok))) return j;
        }
        if (kelompok != null) return null;
        // Without a group, the first grade row of the course in any term is returned.
        for (JsonElement e : Server.array(st, "nilai")) {
            if (e.getAsJsonObject().get("kode_matkul").getAsString().equals(kode)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The student's attendance of a term {smt code, year}: course code -> meetings, made if absent. */
    private static JsonObject presensi(Server s, JsonObject ak, String nim, String[] t) {
        JsonObject mine = s.of("akademik", nim);
        // Both levels are created on demand, so any attendance read or scan leaves at least an
        // empty period object in the student's part. The map is keyed by period name, so a request
        // by xperiode and one by xsmt plus xtahun_ajar reach the same meetings.
        if (!mine.has("presensi")) mine.add("presensi", new JsonObject());
        JsonObject all = mine.getAsJsonObject("presensi");
        String p = periode(ak, t[0], t[1]);
        if (!all.has(p)) all.add(p, new JsonObject());
        return all.getAsJsonObject(p);
    }

    /** The student's grade row of a course in a term {smt code, year}, null if none. */
    private static JsonObject graded(JsonObject st, String kode, String[] t) {
        // Matches the course code, the semester code and the slash-free year, and returns the
        // first matching row.
        for (JsonElement e : Server.array(st, "nilai")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("kode_matkul").getAsString().equals(kode) && n.get("semester").getAsString().equals(t[0])
                    && year(n.get("tahun_ajar").getAsString()).equals(t[1])) return n;
        }
        return null;
    }

    /** A grade row's group: its own "kelompok", else the one with the course's grade components. */
    private static String group(JsonObject mine, JsonObject n) {
        // Returns "" when neither the row nor the grade components name a group.
        return n.has("kelompok") ? n.get("kelompok").getAsString() : text(detail(mine, n.get("kode_matkul").getAsString()), "kelompok");
    }

    /** A course's grade components ("nilai_detail": absen, tugas, uts, kelompok…), empty if none. */
    private static JsonObject detail(JsonObject mine, String kode) {
        // A missing entry yields a new empty object on each call, so values added to it are not
        // stored.
        return mine.has("nilai_detail") && mine.getAsJsonObject("nilai_detail").has(kode)
                ? mine.getAsJsonObject("nilai_detail").getAsJsonObject(kode) : new JsonObject();
    }

    /** A schedule row's lecturers: "dosen" as one name or as "name1; name2". */
    private static String[] dosen(JsonObject j) {
        // Only the first two names of a longer list are kept, and the spaces around each name are
        // trimmed.
        String[] d = j.get("dosen").getAsString().split(";");
        return new String[]{d[0].trim(), d.length > 1 ? d[1].trim() : "-"};
    }

    /** One IPS line per graded term, oldest first: "2024/2025 Gasal : 3.60". */
    private static JsonArray ips(JsonObject ak, JsonObject st) {
        // Unlike cek_lulus, which counts each course once, this averages every grade row of a
        // term, retakes included.
        TreeSet<String> keys = new TreeSet<>();
        for (JsonElement e : Server.array(st, "nilai")) {
            JsonObject n = e.getAsJsonObject();
            keys.add(key(ak, n.get("semester").getAsString(), n.get("tahun_ajar").getAsString()));
        }
        JsonArray out = new JsonArray();
        for (String k : keys) {
            // For example, 3 credits with bobot 4 and 2 credits with bobot 3 give (12 + 6) / 5 =
            // 3.60. A term whose rows carry no credits shows 0.00.
            double mutu = 0;
            int sks = 0;
            for (JsonElement e : Server.array(st, "nilai")) {
                JsonObject n = e.getAsJsonObject();
                if (!key(ak, n.get("semester").getAsString(), n.get("tahun_ajar").getAsString()).equals(k)) continue;
                sks += n.get("sks").getAsInt();
                mutu += Core.bobot(n.get("huruf").getAsString()) * n.get("sks").getAsInt();
            }
            // The key is split back as in terms() to build the period name written in front of the
            // average.
            out.add(periode(ak, k.substring(9), k.substring(0, 8)) + " : " + String.format(Locale.US, "%.2f", sks == 0 ? 0 : mutu / sks));
        }
        return out;
    }

    /**
     * Counts go out as strings, like the other numbers of the graduation reply.
     */
    private static JsonObject count(int mk, int sks) {
        JsonObject o = new JsonObject();
        o.addProperty("jml_matkul", String.valueOf(mk));
        o.addProperty("jml_sks", String.valueOf(sks));
        return o;
    }

    private static String text(JsonObject o, String f) {
        // A missing field reads as "".
        return o.has(f) ? o.get(f).getAsString() : "";
    }

    private static String field(JsonObject dosen, String who, String f) {
        // A missing supervisor record also reads as "".
        return dosen.has(who) ? text(dosen.getAsJsonObject(who), f) : "";
    }

    /** A supervisor card from the student's "dosen" part; none assigned → no data. */
    private static JsonObject supervisor(JsonObject mine, String who, String[][] fields) {
        JsonObject dosen = mine.has("dosen") ? mine.getAsJsonObject("dosen") : new JsonObject();
        // No record for that role gives NO_DATA. A record with missing fields still gives a card,
        // with those fields set to "".
        if (!dosen.has(who)) return Server.reply(Server.NO_DATA);
        JsonObject src = dosen.getAsJsonObject(who), d = new JsonObject();
        for (String[] f : fields) d.addProperty(f[0], text(src, f[1]));
        return Server.ok(d);
    }
}
