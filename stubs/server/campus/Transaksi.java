// Part of the stand-in university server (see Server.java): the endpoints of issue 7.
package campus;

class Transaksi {
    static void register(Server s) {
    }
}
