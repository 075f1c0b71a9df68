/*
 * Holds view ids as int constants. As in the other id holders, each name is the value in
 * hexadecimal, so 7F09032F is 2131297071.
 */
package app.ids;

public final class ViewIds {
    public static final int VIEW_7F09032F = 2131297071;
    public static final int VIEW_7F090139 = 2131296569;
    /**
     * The constants are not in numeric order. Those from VIEW_7F090152 to VIEW_7F090167 fall
     * between 2131296594 and 2131296615, with gaps, so look a value up by its name.
     */
    public static final int VIEW_7F09015A = 2131296602;
    public static final int VIEW_7F09015F = 2131296607;
    public static final int VIEW_7F09015B = 2131296603;
    public static final int VIEW_7F090167 = 2131296615;
    public static final int VIEW_7F090154 = 2131296596;
    public static final int VIEW_7F09015E = 2131296606;
    public static final int VIEW_7F090156 = 2131296598;
    public static final int VIEW_7F090165 = 2131296613;
    public static final int VIEW_7F09015C = 2131296604;
    public static final int VIEW_7F090155 = 2131296597;
    public static final int VIEW_7F090163 = 2131296611;
    public static final int VIEW_7F090153 = 2131296595;
    public static final int VIEW_7F090161 = 2131296609;
    public static final int VIEW_7F09015D = 2131296605;
    public static final int VIEW_7F090159 = 2131296601;
    public static final int VIEW_7F090158 = 2131296600;
    public static final int VIEW_7F090152 = 2131296594;
    public static final int VIEW_7F090166 = 2131296614;
}
