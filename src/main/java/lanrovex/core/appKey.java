/*
 * Holds the app's lookup tables. KEYS maps numeric ids to preference names, JSON field names, form
 * fields, status codes and fixed values, and URLS maps ids to endpoint paths. Both maps are static
 * and filled once by the static block when the class loads, so every new appKey() shares them and
 * no instance has state of its own. Callers fetch values by id with key and url, Base64-wrap
 * request JSON with encode, and hash passwords with key2.
 */
package lanrovex.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * One plain table of the names, codes and addresses the app uses: key(n) gives a preference
 * name, JSON field name, form field or code; url(n) gives an endpoint address.
 */
public class appKey {

    /**
     * Every url() result starts with this prefix. The paths in URLS have no leading slash, so
     * url(26) is this prefix followed directly by mhs/presensi/scan.
     */
    private static final String BASE = "https://api.campus.example/api/";

    /**
     * Ids are grouped by use rather than numbered in sequence, and one id can mean different
     * things in the two maps: 1001 is "nim" in KEYS but "ortu/cek_sesi" in URLS. Several ids also
     * share one value; for example, 1001, 12289, 8000, 2021, 2048 and 9000 all give "nim".
     */
    private static final Map<Integer, String> KEYS = new HashMap<>();
    /**
     * Holds only paths, because url() adds the prefix itself.
     */
    private static final Map<Integer, String> URLS = new HashMap<>();

    static {
        // --- preference files ---
        KEYS.put(1000, "student_bl");
        // Same file name as 1000, so code that opens preferences through either id reads and
        // writes one shared file. Changing only one of the two would split the session from the
        // rest of the stored data.
        KEYS.put(12288, "student_bl");     // SessionCheck reads the session from the same file

        // --- preference entries: session and role ---
        KEYS.put(3, "device_id");
        KEYS.put(77, "peran_user");
        // These two entries are the session. ScannerPresensi sends the token as xtoken and blanks
        // both entries when the server reports an ended session.
        KEYS.put(1001, "nim");
        KEYS.put(1002, "token");
        // These give the same entry names as 1001 and 1002, so clearing through either pair of ids
        // clears the same session.
        KEYS.put(12289, "nim");            // SessionCheck clears the session it found ended
        KEYS.put(12290, "token");

        // --- preference entries: profile and dashboard cache ---
        KEYS.put(1003, "nama_lengkap");
        KEYS.put(1004, "nim_profil");
        KEYS.put(1005, "ipk_mhs");
        KEYS.put(1006, "sks_lulus");
        KEYS.put(1007, "sks_ambil");
        KEYS.put(1994, "foto");
        KEYS.put(4000, "matkul");        // also a JSON field; blanked as a pref at parent logout

        // --- preference entries: from login ---
        KEYS.put(216, "lokasi_ortu");
        KEYS.put(1956, "jenjang");
        KEYS.put(1970, "kode_lokasi");
        KEYS.put(1972, "jurusan");
        KEYS.put(1974, "kode_fakultas");
        KEYS.put(1975, "kode_prodi");
        KEYS.put(1976, "kode_minat");

        // --- preference entries: current term (url 12) ---
        KEYS.put(1959, "semester_aktif");
        KEYS.put(1960, "tahun_ajar_aktif");
        KEYS.put(1961, "str_semester_aktif");
        KEYS.put(1962, "str_tahun_ajar_aktif");

        // --- preference entries: chosen course / term / period ---
        KEYS.put(1011, "tahun_ajar_ujian");
        KEYS.put(1013, "nama_matkul");
        KEYS.put(1014, "kelompok");
        KEYS.put(1018, "kode_matkul");
        KEYS.put(1022, "semester_pilih");
        KEYS.put(1023, "tahun_ajar_pilih");
        KEYS.put(1024, "str_semester_pilih");
        KEYS.put(1957, "bayar_semester");
        KEYS.put(1958, "bayar_tahun_ajar");
        KEYS.put(1971, "periode");

        // --- preference entries: HSK and SKPI ---
        KEYS.put(1028, "ips_hsk");
        KEYS.put(1029, "ipk_hsk");
        KEYS.put(2100, "skpi_nim");
        KEYS.put(2101, "skpi_nama");

        // --- preference entries: cek lulus (status, ijazah, course totals) ---
        KEYS.put(1900, "cl_flag");
        // Each cek lulus entry carries the cl_ prefix, which keeps it distinct from the JSON field
        // it mirrors, for example cl_ipk against ipk (3001).
        KEYS.put(1901, "cl_status");
        KEYS.put(1902, "cl_batas_studi");
        KEYS.put(1903, "cl_lokasi");
        KEYS.put(1904, "cl_tgl_lulus");
        KEYS.put(1905, "cl_no_ijazah");
        KEYS.put(1906, "cl_tgl_ijazah");
        KEYS.put(1910, "cl_total_matkul");
        KEYS.put(1911, "cl_total_sks");
        KEYS.put(1912, "cl_sks_lulus");
        KEYS.put(1913, "cl_inti_lulus");
        KEYS.put(1914, "cl_inti_gagal");
        KEYS.put(1915, "cl_mkm_lulus");
        KEYS.put(1916, "cl_mkm_gagal");
        KEYS.put(1917, "cl_pilihan_lulus");
        KEYS.put(1918, "cl_pilihan_gagal");
        KEYS.put(1953, "cl_ipk");

        // --- preference entries: cek lulus grade counts (matkul / sks per grade) ---
        KEYS.put(1930, "cl_a_matkul");
        // Grade counts come in pairs, the course count and then the SKS count for one grade, for
        // example 1930 and 1931 for A. The ids are not in grade order: D and E use 1963 to 1966.
        KEYS.put(1931, "cl_a_sks");
        KEYS.put(1936, "cl_a_minus_matkul");
        KEYS.put(1937, "cl_a_minus_sks");
        KEYS.put(1942, "cl_b_plus_matkul");
        KEYS.put(1943, "cl_b_plus_sks");
        KEYS.put(1932, "cl_b_matkul");
        KEYS.put(1933, "cl_b_sks");
        KEYS.put(1938, "cl_b_minus_matkul");
        KEYS.put(1939, "cl_b_minus_sks");
        KEYS.put(1944, "cl_c_plus_matkul");
        KEYS.put(1945, "cl_c_plus_sks");
        KEYS.put(1934, "cl_c_matkul");
        KEYS.put(1935, "cl_c_sks");
        KEYS.put(1940, "cl_c_minus_matkul");
        KEYS.put(1941, "cl_c_minus_sks");
        KEYS.put(1963, "cl_d_matkul");
        KEYS.put(1964, "cl_d_sks");
        KEYS.put(1965, "cl_e_matkul");
        KEYS.put(1966, "cl_e_sks");
        KEYS.put(1946, "cl_gagal_matkul");
        KEYS.put(1947, "cl_gagal_sks");
        KEYS.put(1948, "cl_nilai_kkp");
        KEYS.put(1949, "cl_nilai_ta");
        KEYS.put(1950, "cl_judul_kkp");
        KEYS.put(1951, "cl_judul_ta");

        // --- form field and reply envelope ---
        KEYS.put(2003, "payload");
        // A reply is read as an envelope, with the status under "code" and the payload under
        // "data", while the request goes out as encode(JSON) under "payload".
        KEYS.put(44, "code");
        KEYS.put(2004, "data");

        // --- status codes ---
        KEYS.put(999, "PLA0004");        // success
        // Callers compare the reply's code string with these values. For example, a reply code of
        // PLA0032 equals key(777), which ScannerPresensi treats as an ended session.
        KEYS.put(919, "PLA0005");        // success (dashboard)
        KEYS.put(920, "PLA0006");        // success (grades)
        KEYS.put(888, "PLA0031");        // session ended
        KEYS.put(777, "PLA0032");        // session expired
        KEYS.put(666, "PLA0033");        // session used on another device
        KEYS.put(555, "PLA0014");        // no data
        KEYS.put(9999, "PLA9999");       // server error

        // --- user type, role markers, jenjang codes, booleans ---
        KEYS.put(88, "0");               // students' xuser_type; also location "0"
        // key(88) is the xuser_type that ScannerPresensi sends, so a student request carries "0".
        KEYS.put(404, "mahasiswa");
        KEYS.put(405, "orangtua");
        // These values are strings even when they look numeric or boolean, so callers must compare
        // them as strings; key(18) is the text "true", not a boolean.
        KEYS.put(14, "30");
        KEYS.put(15, "50");
        KEYS.put(16, "60");
        KEYS.put(18, "true");
        KEYS.put(19, "false");

        // --- JSON: login (url 1) ---
        KEYS.put(2001, "token");
        // Login reply fields. The login field 2001 has the same text as the stored entry 1002, but
        // 2001 names a JSON field and 1002 a preference.
        KEYS.put(8000, "nim");
        KEYS.put(2044, "jenjang");
        KEYS.put(2058, "kode_lokasi");
        KEYS.put(9002, "jurusan");

        // --- JSON: dashboard (url 7), IPK/IPS (url 4, 5) ---
        KEYS.put(2010, "akademik");
        KEYS.put(2011, "biodata");
        KEYS.put(3001, "ipk");
        KEYS.put(3002, "daftar_ips");
        KEYS.put(3003, "sks_lulus");
        KEYS.put(3004, "sks_ambil");
        KEYS.put(2057, "semester_ke");

        // --- JSON: profile (url 3) ---
        KEYS.put(2013, "foto");
        KEYS.put(2014, "masa_studi");
        KEYS.put(2021, "nim");
        KEYS.put(2022, "fakultas");
        KEYS.put(2023, "program_studi");
        KEYS.put(2024, "peminatan");
        KEYS.put(2025, "nama_lengkap");
        KEYS.put(2026, "alamat");
        KEYS.put(2027, "no_telp");
        KEYS.put(2028, "tempat_lahir");
        KEYS.put(2029, "tgl_lahir");
        KEYS.put(2030, "jenis_kelamin");
        KEYS.put(2031, "nama_ayah");
        KEYS.put(2038, "agama");
        KEYS.put(2039, "nama_ibu");
        KEYS.put(2043, "lama_studi");

        // --- JSON: supervisors (DPA url 6, KKN url 16, KKP url 15, TA url 17/31) ---
        KEYS.put(2060, "foto_dosen");
        KEYS.put(2040, "nama_dpa");
        KEYS.put(2041, "telp_dpa");
        KEYS.put(2042, "email_dpa");
        KEYS.put(2045, "nama_dpl");
        KEYS.put(2046, "kelompok_kkn");
        KEYS.put(2061, "lokasi_kkn");
        KEYS.put(2054, "nama_pembimbing_kkp");
        KEYS.put(2055, "email_pembimbing_kkp");
        KEYS.put(2056, "telp_pembimbing_kkp");
        // This "nim" repeats the value of 2021 and 8000; the ids differ only in the reply group
        // they are read from.
        KEYS.put(2048, "nim");
        KEYS.put(2049, "nama_mahasiswa");
        KEYS.put(2050, "judul_ta");
        KEYS.put(2051, "nama_pembimbing_ta");
        KEYS.put(2052, "telp_pembimbing_ta");
        KEYS.put(2053, "email_pembimbing_ta");

        // --- JSON: list containers and flags ---
        KEYS.put(2015, "persetujuan");
        KEYS.put(2016, "angket");
        KEYS.put(2017, "nilai");
        KEYS.put(2018, "detil");
        KEYS.put(2019, "daftar");

        // --- JSON: cek lulus (url 20) ---
        KEYS.put(2000, "status");
        KEYS.put(4035, "flag_lulus");
        KEYS.put(4036, "batas_studi");
        KEYS.put(4037, "tgl_lulus");
        KEYS.put(4034, "ijazah");
        KEYS.put(4038, "no_ijazah");
        KEYS.put(4039, "tgl_ijazah");
        KEYS.put(4020, "total_matkul");
        KEYS.put(4021, "inti_lulus");
        KEYS.put(4022, "inti_gagal");
        KEYS.put(4023, "mkm_lulus");
        KEYS.put(4025, "mkm_gagal");
        KEYS.put(4026, "pilihan_lulus");
        KEYS.put(4027, "pilihan_gagal");
        KEYS.put(4024, "grade");
        KEYS.put(4040, "a");
        KEYS.put(4041, "a_minus");
        KEYS.put(4042, "b_plus");
        KEYS.put(4043, "b");
        KEYS.put(4044, "b_minus");
        KEYS.put(4045, "c_plus");
        KEYS.put(4046, "c");
        KEYS.put(4047, "c_minus");
        KEYS.put(4048, "d");
        KEYS.put(4049, "e");
        KEYS.put(4050, "gagal");
        KEYS.put(4028, "jml_matkul");
        KEYS.put(4029, "jml_sks");
        KEYS.put(4030, "kkp");
        KEYS.put(4031, "ta");
        KEYS.put(4033, "judul");

        // --- JSON: HSK (url 8) ---
        KEYS.put(4005, "kode");
        KEYS.put(4001, "sks");
        KEYS.put(4002, "huruf_mutu");
        KEYS.put(4003, "angka_mutu");
        KEYS.put(4004, "mutu");
        KEYS.put(4006, "total_sks");

        // --- JSON: class schedule (url 9, 10, 23) ---
        KEYS.put(5007, "kode_matkul");
        KEYS.put(3005, "matakuliah");
        KEYS.put(5002, "hari");
        KEYS.put(5003, "jam");
        KEYS.put(5001, "kelompok");
        KEYS.put(5004, "ruang");
        KEYS.put(5006, "jumlah_sks");
        KEYS.put(5033, "dosen_1");
        KEYS.put(5034, "dosen_2");

        // --- JSON: exam schedule (url 18), also pasca schedule (url 23) ---
        KEYS.put(5020, "kode_mk");
        KEYS.put(5021, "nama_mk");
        KEYS.put(5022, "tgl_ujian");
        KEYS.put(5023, "ruangan");
        KEYS.put(5024, "waktu");

        // --- JSON: grades (url 13) ---
        KEYS.put(5000, "nama_matkul");
        // 5000 and 5014 to 5016 are the fields ScannerPresensi reads from a successful scan's data
        // object to build its message.
        KEYS.put(7000, "absen");
        KEYS.put(7001, "tugas");
        KEYS.put(7002, "uts");
        KEYS.put(7003, "uas");

        // --- JSON: attendance (url 11) ---
        KEYS.put(5008, "jumlah_pertemuan");
        KEYS.put(5013, "persentase");
        KEYS.put(5009, "hadir");
        KEYS.put(5010, "izin");
        KEYS.put(5011, "sakit");
        KEYS.put(5012, "alpha");
        KEYS.put(5032, "absensi");
        KEYS.put(5014, "pertemuan");
        KEYS.put(5015, "tanggal");
        KEYS.put(5016, "keterangan");

        // --- JSON: term and period (url 12, 24, 25, 27, 28, 29, 30) ---
        KEYS.put(5017, "semester");
        KEYS.put(5018, "tahun_ajar");
        KEYS.put(5019, "str_tahun_ajar");
        KEYS.put(5031, "str_semester");
        KEYS.put(5025, "periode");
        KEYS.put(8001, "nama");

        // --- JSON: payments (url 14) ---
        KEYS.put(6003, "nomor_bukti");
        KEYS.put(6004, "tanggal_transaksi");
        KEYS.put(6005, "sub_total");
        KEYS.put(6006, "smt");
        KEYS.put(6007, "tahun_ajaran");
        KEYS.put(6008, "tanggal_bayar");
        KEYS.put(6009, "status_bayar");
        // "keterangan" appears twice with the same text, as 6000 here and as 5016 for attendance.
        KEYS.put(6000, "keterangan");
        KEYS.put(6002, "jumlah");
        KEYS.put(6011, "ringkasan");
        KEYS.put(6012, "total_bayar");
        KEYS.put(6013, "presentasebyr");
        KEYS.put(6014, "harus_bayar");
        KEYS.put(6010, "nama_bayar");
        KEYS.put(6015, "jumlah_bayar");

        // --- JSON: hearings (KKP url 19, TA url 22/32) ---
        KEYS.put(8002, "semester_sidang");
        KEYS.put(8003, "tgl_sidang_kkp");
        KEYS.put(8004, "ruang_sidang");
        KEYS.put(8005, "jam_sidang");
        KEYS.put(8006, "tgl_sidang_ta");

        // --- JSON: SPBM master data (url 21) ---
        KEYS.put(9000, "nim");
        KEYS.put(9001, "nama_lengkap");
        KEYS.put(9003, "peminatan");
        KEYS.put(9004, "alamat");
        KEYS.put(9005, "ttl");
        KEYS.put(9006, "tgl_masuk");
        KEYS.put(9007, "rt");
        KEYS.put(9008, "rw");
        KEYS.put(9009, "nik");

        // --- urls: login, session, profile ---
        URLS.put(1, "mhs/login");
        // Endpoint ids are independent of the KEYS ids: url(1) is the student login path, while
        // key(1) has no entry and returns "".
        URLS.put(88, "mhs/cek_token");
        URLS.put(38, "mhs/lokasi");
        URLS.put(3, "mhs/profil");
        URLS.put(43, "mhs/kontak");
        URLS.put(44, "mhs/kontak/simpan");
        URLS.put(46, "mhs/ganti_password");
        URLS.put(39, "mhs/ektm");

        // --- urls: dashboard and term ---
        URLS.put(7, "mhs/dashboard");
        URLS.put(10, "mhs/jadwal_hari_ini");
        URLS.put(79, "mhs/kelas_pengganti");
        URLS.put(80, "mhs/info_akademik");
        URLS.put(12, "akademik/periode_aktif");
        URLS.put(24, "akademik/tahun_semester");
        URLS.put(26, "mhs/presensi/scan");          // ScannerPresensi: records a scanned class code
        URLS.put(27, "akademik/periode_pasca");
        URLS.put(29, "akademik/periode_karyawan");

        // --- urls: schedules and attendance ---
        URLS.put(9, "mhs/jadwal_kuliah");
        URLS.put(23, "mhs/jadwal_kuliah_pasca");
        URLS.put(11, "mhs/presensi");
        URLS.put(18, "mhs/jadwal_ujian");

        // --- urls: grades and study results ---
        URLS.put(13, "mhs/nilai");
        URLS.put(4, "mhs/ipk");
        URLS.put(5, "mhs/ips");
        URLS.put(8, "mhs/hsk");
        URLS.put(20, "mhs/cek_lulus");

        // --- urls: payments ---
        URLS.put(25, "mhs/pembayaran/semester");
        URLS.put(28, "mhs/pembayaran/periode");
        URLS.put(14, "mhs/pembayaran/histori");

        // --- urls: supervisors ---
        URLS.put(6, "mhs/dosen_pa");
        URLS.put(15, "mhs/pembimbing_kkp");
        URLS.put(16, "mhs/pembimbing_kkn");
        URLS.put(17, "mhs/pembimbing_ta");
        URLS.put(31, "mhs/pembimbing_ta/khusus");
        URLS.put(71, "mhs/pembimbing_ta/daftar_dosen");
        URLS.put(74, "mhs/pembimbing_ta/pilih");
        URLS.put(75, "mhs/pembimbing_kkn/daftar_dosen");
        URLS.put(76, "mhs/pembimbing_kkn/pilih");

        // --- urls: hearings (KKP, TA) ---
        URLS.put(19, "mhs/sidang_kkp/jadwal");
        URLS.put(30, "mhs/sidang_ta/semester");
        URLS.put(22, "mhs/sidang_ta/jadwal");
        URLS.put(32, "mhs/sidang_ta/jadwal_khusus");
        URLS.put(70, "mhs/sidang_ta");
        URLS.put(72, "mhs/sidang_ta/daftar");

        // --- urls: registrations and transactions ---
        URLS.put(47, "mhs/kprs");
        // Registration paths pair a read endpoint with a save or register endpoint, for example 47
        // with 48 and 77 with 78.
        URLS.put(48, "mhs/kprs/simpan");
        URLS.put(77, "mhs/kkn");
        URLS.put(78, "mhs/kkn/daftar");
        URLS.put(73, "mhs/wisuda/daftar");

        // --- urls: online letters ---
        URLS.put(21, "mhs/spbm");
        URLS.put(40, "mhs/spbm/setuju");
        URLS.put(41, "mhs/surat/aktif_kuliah");
        URLS.put(42, "mhs/persetujuan_nilai");

        // --- urls: ordik (orientation) ---
        URLS.put(35, "mhs/ordik/tiket");
        URLS.put(36, "mhs/ordik/status");
        URLS.put(37, "mhs/ordik/konfirmasi");

        // --- urls: SKPI (load form / save / delete per category) ---
        URLS.put(49, "mhs/skpi");
        // The six SKPI categories keep the same order in each block: penelitian, seminar,
        // organisasi, prestasi_akademik, prestasi_nonakademik, pengabdian. So a category's save id
        // is its load id plus 6, and its delete id is its load id plus 12; seminar, for example,
        // is 51, 57 and 63.
        URLS.put(50, "mhs/skpi/penelitian");
        URLS.put(51, "mhs/skpi/seminar");
        URLS.put(52, "mhs/skpi/organisasi");
        URLS.put(53, "mhs/skpi/prestasi_akademik");
        URLS.put(54, "mhs/skpi/prestasi_nonakademik");
        URLS.put(55, "mhs/skpi/pengabdian");
        URLS.put(56, "mhs/skpi/penelitian/simpan");
        URLS.put(57, "mhs/skpi/seminar/simpan");
        URLS.put(58, "mhs/skpi/organisasi/simpan");
        URLS.put(59, "mhs/skpi/prestasi_akademik/simpan");
        URLS.put(60, "mhs/skpi/prestasi_nonakademik/simpan");
        URLS.put(61, "mhs/skpi/pengabdian/simpan");
        URLS.put(62, "mhs/skpi/penelitian/hapus");
        URLS.put(63, "mhs/skpi/seminar/hapus");
        URLS.put(64, "mhs/skpi/organisasi/hapus");
        URLS.put(65, "mhs/skpi/prestasi_akademik/hapus");
        URLS.put(66, "mhs/skpi/prestasi_nonakademik/hapus");
        URLS.put(67, "mhs/skpi/pengabdian/hapus");

        // --- urls: parent ---
        URLS.put(201, "ortu/login");
        // Parent endpoints use ids in the 200s, plus 1001 for the session check.
        URLS.put(203, "ortu/profil");
        URLS.put(1001, "ortu/cek_sesi");
        URLS.put(205, "ortu/ips");
        URLS.put(209, "ortu/nilai");
        URLS.put(218, "ortu/jadwal_ujian");
        URLS.put(219, "ortu/pembayaran");
        URLS.put(214, "ortu/pembayaran/detail");
        URLS.put(221, "ortu/kms");
        URLS.put(222, "ortu/periode");
    }

    /** Name, code or value for n; "" when n is unknown. */
    public String key(int n) {
        String v = KEYS.get(n);
        // A missing id gives "" instead of null, so callers' equals checks and string
        // concatenation never meet null; for example, key(2) gives "".
        return v == null ? "" : v;
    }

    /** Endpoint address for n; BASE + "unknown" when n is unknown. */
    public String url(int n) {
        String v = URLS.get(n);
        // For example, url(2) has no entry and gives the prefix followed by "unknown", so a wrong
        // id still yields a request address instead of an exception.
        return BASE + (v == null ? "unknown" : v);
    }

    /** Protocol encoding of the request JSON: Base64 (no line wraps) of its UTF-8 bytes. */
    public String encode(String json) {
        // A null argument is encoded as empty text, so the encoder always receives bytes.
        if (json == null) {
            json = "";
        }
        // Uses the standard Base64 alphabet with = padding and no line breaks; for example, "{}"
        // becomes "e30=".
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Lowercase hex SHA-256 of the UTF-8 password. */
    public String key2(String password) {
        // A null password is hashed as empty text rather than throwing.
        if (password == null) {
            password = "";
        }
        try {
            // The SHA-256 digest is always 32 bytes, so a successful result is always 64 hex
            // characters.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // Masking with 0xff turns a negative byte into a value from 0 to 255 before
                // formatting; for example, byte -1 becomes 255 and prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure while hashing returns "" instead of throwing.
            return "";
        }
    }
}
