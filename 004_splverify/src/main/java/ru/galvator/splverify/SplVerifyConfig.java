/*
 * Declares the mod's settings as one NeoForge config spec, built in a static initializer when the
 * class is first loaded. Values sit in four TOML tables: API access, chat texts, feedback sounds
 * and extra statistics. Other code reads the live value of a setting through its public field
 * after the file loads, and the finished spec is what the mod container registers, so every value
 * must be defined before build().
 */
package ru.galvator.splverify;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class SplVerifyConfig {
    /**
     * Assigned last in the static block, because only values defined before build() belong to the
     * spec and appear in the file.
     */
    public static final ModConfigSpec GENERAL_SPEC;

    /**
     * The chat poller builds its pull address by replacing action=verify_plugin with
     * action=chat_pull, so a URL without that text is polled unchanged.
     */
    public static final ModConfigSpec.ConfigValue<String> API_URL;
    public static final ModConfigSpec.ConfigValue<String> API_TOKEN;
    public static final ModConfigSpec.IntValue API_TIMEOUT_SECONDS;

    /**
     * Texts carry § formatting codes, for example §c for red and §a for green, so the color is
     * part of the stored string.
     */
    public static final ModConfigSpec.ConfigValue<String> MSG_PREFIX;
    public static final ModConfigSpec.ConfigValue<String> MSG_USAGE;
    public static final ModConfigSpec.ConfigValue<String> MSG_INVALID_CODE;
    public static final ModConfigSpec.ConfigValue<String> MSG_CHECKING;
    public static final ModConfigSpec.ConfigValue<String> MSG_SUCCESS;
    public static final ModConfigSpec.ConfigValue<String> MSG_WRONG_CODE;
    public static final ModConfigSpec.ConfigValue<String> MSG_NOT_REGISTERED;
    public static final ModConfigSpec.ConfigValue<String> MSG_BAD_TOKEN;
    public static final ModConfigSpec.ConfigValue<String> MSG_NETWORK_ERROR;
    public static final ModConfigSpec.ConfigValue<String> MSG_PLAYERS_ONLY;

    public static final ModConfigSpec.BooleanValue SOUNDS_ENABLED;
    public static final ModConfigSpec.ConfigValue<String> SOUNDS_SUCCESS;
    public static final ModConfigSpec.ConfigValue<String> SOUNDS_ERROR;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CUSTOM_STATS;

    static {
        // Each push opens a named table and each pop closes it, so keys defined in between land
        // under it, for example api.timeout-seconds. Every push needs its pop before the next
        // table starts.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("api");
        API_URL = builder.define("url", "https://site.example/api.php?action=verify_plugin");
        API_TOKEN = builder.define("token", "YOUR_API_TOKEN");
        API_TIMEOUT_SECONDS = builder.defineInRange("timeout-seconds", 10, 1, 120);
        builder.pop();

        builder.push("messages");
        MSG_PREFIX = builder.define("prefix", "§d§l[СПЛ] §r");
        MSG_USAGE = builder.define("usage", "§cИспользование: /verify <код>");
        MSG_INVALID_CODE = builder.define("invalid-code", "§cКод должен состоять из 6 цифр!");
        MSG_CHECKING = builder.define("checking", "§eПроверка кода верификации...");
        MSG_SUCCESS = builder.define("success", "§aВаш аккаунт на сайте успешно подтвержден! Теперь вам доступен полный доступ к сайту.");
        MSG_WRONG_CODE = builder.define("wrong-code", "§cОшибка: Введен неверный код подтверждения. Пожалуйста, проверьте код на сайте.");
        MSG_NOT_REGISTERED = builder.define("not-registered", "§cОшибка: Вы еще не зарегистрировались на сайте! Сначала создайте аккаунт.");
        MSG_BAD_TOKEN = builder.define("bad-token", "§cКритическая ошибка: Неверно настроен токен безопасности плагина (shared token). Обратитесь к администратору.");
        MSG_NETWORK_ERROR = builder.define("network-error", "§cОшибка соединения с сайтом. Попробуйте позже или обратитесь к администратору.");
        MSG_PLAYERS_ONLY = builder.define("players-only", "§cЭту команду может выполнять только игрок.");
        builder.pop();

        builder.push("sounds");
        // The two sound values below are registry ids of sound events, written as namespace:path.
        SOUNDS_ENABLED = builder.define("enabled", true);
        SOUNDS_SUCCESS = builder.define("success", "minecraft:entity.player.levelup");
        SOUNDS_ERROR = builder.define("error", "minecraft:entity.villager.no");
        builder.pop();

        builder.push("custom_statistics");
        // Each entry packs three fields split by semicolons. For example,
        // mined_diamond_ore;mined;minecraft:diamond_ore gives the key mined_diamond_ore, the type
        // mined and the block id minecraft:diamond_ore. The validator only checks that each
        // element is a String, so a malformed entry is still accepted.
        CUSTOM_STATS = builder.comment(
                "Динамические статистики из других модов для отправки на сайт.",
                "Формат строки: site_key;stat_type;registry_id",
                "где stat_type: custom, mined, crafted, used, picked_up, dropped",
                "registry_id: ResourceLocation блока, предмета или кастомной статистики."
        ).defineList("custom-stats", List.of(
                "farmersdelight_cooking_pot;custom;farmersdelight:cook_in_pot",
                "farmersdelight_cutting_board;custom;farmersdelight:use_cutting_board",
                "create_wrench_uses;used;create:wrench",
                "exposure_camera_uses;used;exposure:camera",
                "supplementaries_bubble_blower;used;supplementaries:bubble_blower",
                "mined_diamond_ore;mined;minecraft:diamond_ore",
                "mined_deepslate_diamond;mined;minecraft:deepslate_diamond_ore",
                "mined_ancient_debris;mined;minecraft:ancient_debris",
                "potions_brewed;custom;minecraft:brew_potion",
                "items_enchanted;custom;minecraft:enchant_item",
                "ender_pearls_thrown;used;minecraft:ender_pearl",
                "bell_rings;custom;minecraft:bell_ring",
                "music_discs_played;custom;minecraft:play_record"
        ), obj -> obj instanceof String);
        builder.pop();

        // Built after the last pop, so the builder is back at the root; this is the spec
        // registered as splverify.toml.
        GENERAL_SPEC = builder.build();
    }
}
