// Stands in for the back end's report services: business details, adjustments, historical metrics and team management.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * The reports, computed from the "reports" seed: the consultants (each with the sponsor who
 * recruited them), their dated sales records and adjustments. A report is as of the seed's
 * "asOf" day, the contest year is the calendar year, and a consultant's downlines are the
 * consultants they sponsored (level 1), whom those sponsored (level 2), and so on. The session's
 * consultant may ask for themselves and their downlines only.
 */
class ReportsRoutes {

    private static final String BASE = "/CooWebServices/Reports/";
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private final StubServer server;
    private final LocalDate asOf;
    private final BigDecimal[] overrideRates;
    private final BigDecimal carBonusMinimum;
    private final BigDecimal carBonusAmount;
    private final List<JsonObject> consultants = new ArrayList<>();
    private final List<JsonObject> sales = new ArrayList<>();
    private final List<JsonObject> adjustments = new ArrayList<>();

    ReportsRoutes(StubServer server) {
        this.server = server;
        JsonObject seed = server.data.getAsJsonObject("reports");
        asOf = LocalDate.parse(seed.get("asOf").getAsString());
        JsonArray rates = seed.getAsJsonArray("overrideRates");
        overrideRates = new BigDecimal[rates.size()];
        for (int i = 0; i < rates.size(); i++) {
            overrideRates[i] = new BigDecimal(rates.get(i).getAsString());
        }
        carBonusMinimum = new BigDecimal(seed.getAsJsonObject("carBonus").get("minimumGroupRetail").getAsString());
        carBonusAmount = new BigDecimal(seed.getAsJsonObject("carBonus").get("amount").getAsString());
        addAll(seed, "consultants", consultants);
        addAll(seed, "sales", sales);
        addAll(seed, "adjustments", adjustments);

        server.route("GET", BASE + "BusinessDetails/*", true, r -> answer(r, this::businessDetails));
        server.route("GET", BASE + "Adjustments/*", true, r -> answer(r, this::adjustments));
        server.route("GET", BASE + "HistoricalMetrics/*", true, r -> answer(r, this::historicalMetrics));
        server.route("GET", BASE + "TeamManagementDetails/*", true, r -> answer(r, this::teamDetails));
        server.route("GET", BASE + "TeamManagementConsultantDetails/*", true, r -> answer(r, this::consultantDetails));
    }

    private interface Report {
        JsonObject of(JsonObject consultant);
    }

    // 404 for an unknown consultant or one outside the session consultant's team.
    private StubServer.Reply answer(StubServer.Request request, Report report) {
        JsonObject consultant = consultant(request.args[0]);
        String own = request.account.get("consultantId").getAsString();
        if (consultant == null) {
            return null;
        }
        if (!(id(consultant).equals(own) || level(consultant, own) > 0)) {
            return new StubServer.Reply(404, "");
        }
        return server.json(report.of(consultant));
    }

    // ---- the reports ----

    // One entry a year with sales in the consultant's group and one for the current contest year,
    // newest first; a metric a row, a total a month.
    private JsonObject businessDetails(JsonObject consultant) {
        TreeSet<Integer> years = new TreeSet<>();
        for (JsonObject sale : groupSales(consultant)) {
            years.add(date(sale).getYear());
        }
        years.add(asOf.getYear());
        JsonArray list = new JsonArray();
        for (int year : years.descendingSet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("ContestYear", String.valueOf(year));
            entry.addProperty("ContestYearDisplayValue", String.valueOf(year));
            JsonArray metrics = new JsonArray();
            String[] names = {"Personal Retail", "Group Retail", "Orders", "First Level Active",
                    "Second Level Active", "Recruits"};
            for (int m = 0; m < names.length; m++) {
                JsonArray months = new JsonArray();
                for (Month month : Month.values()) {
                    YearMonth ym = YearMonth.of(year, month);
                    JsonObject total = new JsonObject();
                    total.addProperty("MonthName", month.getDisplayName(TextStyle.SHORT, Locale.US));
                    total.addProperty("Total", monthMetric(consultant, ym, m));
                    months.add(total);
                }
                JsonObject metric = new JsonObject();
                metric.addProperty("MyMetrics", names[m]);
                metric.add("ContestYearMonthTotals", months);
                metrics.add(metric);
            }
            entry.add("ContestYearTotalsList", metrics);
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ConsultantName", name(consultant));
        answer.add("ContestYearsList", list);
        return answer;
    }

    private String monthMetric(JsonObject consultant, YearMonth ym, int metric) {
        switch (metric) {
            case 0:
                return money(sum(own(consultant), inMonth(ym)));
            case 1:
                return money(sum(groupSales(consultant), inMonth(ym)));
            case 2:
                return String.valueOf(count(own(consultant), inMonth(ym)));
            case 3:
                return String.valueOf(activeAt(consultant, 1, ym));
            case 4:
                return String.valueOf(activeAt(consultant, 2, ym));
            default:
                return String.valueOf(recruits(consultant, ym));
        }
    }

    // The consultant's adjustments by year, then by month in calendar order.
    private JsonObject adjustments(JsonObject consultant) {
        TreeSet<YearMonth> months = new TreeSet<>();
        for (JsonObject adjustment : adjustmentsOf(consultant)) {
            months.add(YearMonth.from(date(adjustment)));
        }
        JsonArray years = new JsonArray();
        JsonObject year = null;
        for (YearMonth ym : months) {
            if (year == null || !year.get("Year").getAsString().equals(String.valueOf(ym.getYear()))) {
                year = new JsonObject();
                year.addProperty("Year", String.valueOf(ym.getYear()));
                year.add("AdjustmentMonthSEList", new JsonArray());
                years.add(year);
            }
            JsonArray details = new JsonArray();
            for (JsonObject adjustment : adjustmentsOf(consultant)) {
                if (YearMonth.from(date(adjustment)).equals(ym)) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("AdjustmentDate", date(adjustment).format(US_DATE));
                    detail.addProperty("AdjustmentDescription", adjustment.get("description").getAsString());
                    detail.addProperty("AdjustmentReference", adjustment.get("reference").getAsString());
                    detail.addProperty("CurrentAdjustmentAmt", adjustment.get("current").getAsString());
                    detail.addProperty("FinalAdjustmentAmt", adjustment.get("final").getAsString());
                    details.add(detail);
                }
            }
            JsonObject month = new JsonObject();
            month.addProperty("Month", ym.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
            month.add("AdjustmentDetailsSEList", details);
            year.getAsJsonArray("AdjustmentMonthSEList").add(month);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ConsultantId", id(consultant));
        answer.addProperty("ReportName", "Adjustments");
        answer.add("AdjustmentYearSEList", years);
        return answer;
    }

    // A row a month, newest first, from the group's first sale to the report's month.
    private JsonObject historicalMetrics(JsonObject consultant) {
        JsonArray items = new JsonArray();
        YearMonth first = YearMonth.from(asOf);
        for (JsonObject sale : groupSales(consultant)) {
            YearMonth ym = YearMonth.from(date(sale));
            if (ym.isBefore(first)) {
                first = ym;
            }
        }
        String[] levels = {"First", "Second", "Third", "Fourth"};
        for (YearMonth ym = YearMonth.from(asOf); !ym.isBefore(first); ym = ym.minusMonths(1)) {
            JsonObject item = new JsonObject();
            item.addProperty("Period", ym.getMonth().getDisplayName(TextStyle.SHORT, Locale.US) + " " + ym.getYear());
            item.addProperty("Year", String.valueOf(ym.getYear()));
            item.addProperty("ContestYear", String.valueOf(ym.getYear()));
            item.addProperty("MonthlySalesAmount", money(sum(own(consultant), inMonth(ym))));
            BigDecimal group = sum(groupSales(consultant), inMonth(ym));
            item.addProperty("GroupRetailAmount", money(group));
            item.addProperty("ActiveFirstLevelCount", String.valueOf(activeAt(consultant, 1, ym)));
            item.addProperty("ActiveSecondLevelCount", String.valueOf(activeAt(consultant, 2, ym)));
            item.addProperty("RecruitCount", String.valueOf(recruits(consultant, ym)));
            BigDecimal overrides = BigDecimal.ZERO;
            for (int level = 1; level <= levels.length; level++) {
                BigDecimal retail = BigDecimal.ZERO;
                for (JsonObject downline : downlines(consultant, level)) {
                    retail = retail.add(sum(own(downline), inMonth(ym)));
                }
                BigDecimal override = retail.multiply(overrideRates[level - 1]).setScale(2, RoundingMode.HALF_UP);
                overrides = overrides.add(override);
                item.addProperty(levels[level - 1] + "DownLineRetailAmount", money(retail));
                item.addProperty(levels[level - 1] + "DownLineOverrideAmount", money(override));
            }
            BigDecimal carBonus = group.compareTo(carBonusMinimum) >= 0 ? carBonusAmount : BigDecimal.ZERO;
            BigDecimal adjusted = BigDecimal.ZERO;
            for (JsonObject adjustment : adjustmentsOf(consultant)) {
                if (YearMonth.from(date(adjustment)).equals(ym)) {
                    adjusted = adjusted.add(new BigDecimal(adjustment.get("final").getAsString()));
                }
            }
            item.addProperty("MonthlyCarBonusAmount", money(carBonus));
            item.addProperty("AdjustmentAmount", money(adjusted));
            item.addProperty("FinalOverrideAmount", money(overrides.add(carBonus).add(adjusted)));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ConsultantId", id(consultant));
        answer.addProperty("ReportName", "Historical Metrics");
        answer.addProperty("ConsultantName", name(consultant));
        answer.add("MetricsList", items);
        return answer;
    }

    // The downlines level by level (levels without anyone are left out), each with their retail
    // this month (to the report's day), last month, two months ago, this contest year and last,
    // and their group's this month and this year.
    private JsonObject teamDetails(JsonObject consultant) {
        YearMonth month = YearMonth.from(asOf);
        Predicate<JsonObject> thisYear = s -> date(s).getYear() == asOf.getYear() && !date(s).isAfter(asOf);
        JsonArray levels = new JsonArray();
        for (int level = 1; !downlines(consultant, level).isEmpty(); level++) {
            JsonArray members = new JsonArray();
            for (JsonObject downline : downlines(consultant, level)) {
                JsonObject sponsor = consultant(downline.get("SponsorId").getAsString());
                JsonObject member = new JsonObject();
                member.addProperty("Name", name(downline));
                member.addProperty("ID", id(downline));
                member.addProperty("Status", downline.get("StatusName").getAsString());
                member.addProperty("Level", downline.get("ConsultantLevel").getAsString());
                member.addProperty("SponsorID", id(sponsor));
                member.addProperty("SponsorName", name(sponsor));
                member.addProperty("RetailMtd", money(sum(own(downline), inMonth(month))));
                member.addProperty("RetailLm", money(sum(own(downline), inMonth(month.minusMonths(1)))));
                member.addProperty("Retail2Ma", money(sum(own(downline), inMonth(month.minusMonths(2)))));
                member.addProperty("RetailCy", money(sum(own(downline), thisYear)));
                member.addProperty("RetailPcy", money(sum(own(downline), s -> date(s).getYear() == asOf.getYear() - 1)));
                member.addProperty("GroupMonthlySales", money(sum(groupSales(downline), inMonth(month))));
                member.addProperty("GroupContestSales", money(sum(groupSales(downline), thisYear)));
                LocalDate last = null;
                for (JsonObject sale : own(downline)) {
                    if (!date(sale).isAfter(asOf) && (last == null || date(sale).isAfter(last))) {
                        last = date(sale);
                    }
                }
                member.addProperty("LastOrderDate", last == null ? "" : last.format(US_DATE));
                member.addProperty("DownlineLevel", String.valueOf(level));
                members.add(member);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("Level", String.valueOf(level));
            entry.add("TeamManagementDetailDownlineConsultantsList", members);
            levels.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ConsultantId", id(consultant));
        answer.addProperty("ReportName", "Team Management Details");
        answer.add("TeamManagementDetailDownlineLevelsList", levels);
        return answer;
    }

    // The consultant's stored contact and account details, with their sponsor's name.
    private JsonObject consultantDetails(JsonObject consultant) {
        JsonObject answer = consultant.deepCopy();
        answer.remove("SponsorId");
        JsonElement sponsorId = consultant.get("SponsorId");
        answer.addProperty("SponsorName", sponsorId.isJsonNull() ? "" : name(consultant(sponsorId.getAsString())));
        answer.addProperty("ReportName", "Team Management Consultant Details");
        return answer;
    }

    // ---- the records ----

    private JsonObject consultant(String id) {
        for (JsonObject consultant : consultants) {
            if (id(consultant).equalsIgnoreCase(id)) {
                return consultant;
            }
        }
        return null;
    }

    // How many sponsors up the consultant is from the upline, or 0 when not in their team.
    private int level(JsonObject consultant, String uplineId) {
        int level = 0;
        JsonElement sponsor = consultant.get("SponsorId");
        while (sponsor != null && !sponsor.isJsonNull()) {
            level++;
            if (sponsor.getAsString().equals(uplineId)) {
                return level;
            }
            JsonObject next = consultant(sponsor.getAsString());
            sponsor = next == null ? null : next.get("SponsorId");
        }
        return 0;
    }

    private List<JsonObject> downlines(JsonObject consultant, int level) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : consultants) {
            if (level(other, id(consultant)) == level) {
                found.add(other);
            }
        }
        return found;
    }

    private List<JsonObject> own(JsonObject consultant) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sale : sales) {
            if (sale.get("consultantId").getAsString().equals(id(consultant))) {
                found.add(sale);
            }
        }
        return found;
    }

    // The consultant's sales and those of every downline.
    private List<JsonObject> groupSales(JsonObject consultant) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sale : sales) {
            JsonObject seller = consultant(sale.get("consultantId").getAsString());
            if (seller == consultant || (seller != null && level(seller, id(consultant)) > 0)) {
                found.add(sale);
            }
        }
        return found;
    }

    private List<JsonObject> adjustmentsOf(JsonObject consultant) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject adjustment : adjustments) {
            if (adjustment.get("consultantId").getAsString().equals(id(consultant))) {
                found.add(adjustment);
            }
        }
        found.sort((a, b) -> date(a).compareTo(date(b)));
        return found;
    }

    // Downlines of the level with at least one sale in the month.
    private int activeAt(JsonObject consultant, int level, YearMonth ym) {
        int active = 0;
        for (JsonObject downline : downlines(consultant, level)) {
            if (count(own(downline), inMonth(ym)) > 0) {
                active++;
            }
        }
        return active;
    }

    // First-level downlines whose kit was bought in the month.
    private int recruits(JsonObject consultant, YearMonth ym) {
        int recruits = 0;
        for (JsonObject downline : downlines(consultant, 1)) {
            if (YearMonth.from(LocalDate.parse(downline.get("KitPurchaseDate").getAsString(), US_DATE)).equals(ym)) {
                recruits++;
            }
        }
        return recruits;
    }

    // Sales of the month up to the report's day.
    private Predicate<JsonObject> inMonth(YearMonth ym) {
        return s -> YearMonth.from(date(s)).equals(ym) && !date(s).isAfter(asOf);
    }

    private static BigDecimal sum(List<JsonObject> sales, Predicate<JsonObject> which) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject sale : sales) {
            if (which.test(sale)) {
                total = total.add(new BigDecimal(sale.get("amount").getAsString()));
            }
        }
        return total;
    }

    private static int count(List<JsonObject> sales, Predicate<JsonObject> which) {
        int count = 0;
        for (JsonObject sale : sales) {
            if (which.test(sale)) {
                count++;
            }
        }
        return count;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static LocalDate date(JsonObject record) {
        return LocalDate.parse(record.get("date").getAsString());
    }

    private static String id(JsonObject consultant) {
        return consultant.get("ConsultantId").getAsString();
    }

    private static String name(JsonObject consultant) {
        return consultant.get("ConsultantName").getAsString();
    }

    private static void addAll(JsonObject seed, String key, List<JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject());
        }
    }
}
