/*
 * Plain holder of eighteen string values, value01 to value18. Each value is a public field and
 * also has a getter and a setter, listed in no set order, with no validation or other logic
 * between them.
 */
package unnamed;

/**
 * Does not override equals, hashCode or toString, so two instances compare by identity even when
 * every value matches.
 */
public class RecordData {

    /**
     * Every field is null until it is set, and because the fields are public, a direct write
     * bypasses the setters.
     */
    public String value01;
    public String value02;
    public String value03;
    public String value04;
    public String value05;
    public String value06;
    public String value07;
    public String value08;
    public String value09;
    public String value10;
    public String value11;
    public String value12;
    public String value13;
    public String value14;
    public String value15;

    /**
     * value16 to value18 follow the same pattern as the first fifteen values.
     */
    public String value16;
    public String value17;
    public String value18;

    /**
     * Getters return the stored reference, or null if nothing was ever written.
     */
    public String getValue14() {
        return value14;
    }

    public String getValue03() {
        return value03;
    }

    /**
     * Setters accept any value, null included, and replace the previous one without checks.
     */
    public void setValue05(String value05) {
        this.value05 = value05;
    }

    public String getValue16() {
        return value16;
    }

    public String getValue11() {
        return value11;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public void setValue06(String value06) {
        this.value06 = value06;
    }

    public String getValue12() {
        return value12;
    }

    public void setValue02(String value02) {
        this.value02 = value02;
    }

    public String getValue10() {
        return value10;
    }

    public void setValue01(String value01) {
        this.value01 = value01;
    }

    public String getValue13() {
        return value13;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public String getValue18() {
        return value18;
    }

    public void setValue04(String value04) {
        this.value04 = value04;
    }

    public String getValue05() {
        return value05;
    }

    public void setValue09(String value09) {
        this.value09 = value09;
    }

    public String getValue15() {
        return value15;
    }

    public void setValue07(String value07) {
        this.value07 = value07;
    }

    public String getValue06() {
        return value06;
    }

    public String getValue02() {
        return value02;
    }

    public void setValue08(String value08) {
        this.value08 = value08;
    }

    public String getValue01() {
        return value01;
    }

    public String getValue17() {
        return value17;
    }

    public String getValue04() {
        return value04;
    }

    public String getValue09() {
        return value09;
    }

    public String getValue07() {
        return value07;
    }

    public String getValue08() {
        return value08;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    public void setValue03(String value03) {
        this.value03 = value03;
    }

    public void setValue16(String value16) {
        this.value16 = value16;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public void setValue18(String value18) {
        this.value18 = value18;
    }
}
