/**
 * Edge of the JUNG graph that carries a sign: 1 (positive), -1 (negative) or 0 (neutral).
 */
public class MyLink {

    private Short sign;

    public MyLink(Short sign) {
        this.sign = sign;
    }

    public Short getSign() {
        return sign;
    }
}
