// Part of the stand-in university server (see Server.java): the endpoints of issue 5.
package campus;

class Home {
    static void register(Server s) {
    }
}
