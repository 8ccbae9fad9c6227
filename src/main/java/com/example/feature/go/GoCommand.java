/*
 * Registers a client-side "go" command that reads a dimension, three coordinates and an optional
 * free-text name, turns the dimension into a namespaced id and hands the target to the shared
 * GoNavigationManager singleton. Each successful form then sends feedback built from a message
 * key. A bare "go" clears the current target instead. The two private helpers run only inside
 * these handlers: one maps dimension aliases and the other pulls a point name out of braces.
 */
package com.example.feature.go;

import com.example.PplMini;
import com.example.util.assistant.GoNavigationManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Команда для быстрой установки пути к указанным координатам
 * Поддерживает именованные метки в формате {название}
 */
@Environment(EnvType.CLIENT)
public class GoCommand {
    // Паттерн для извлечения имени в фигурных скобках
    private static final Pattern NAME_PATTERN = Pattern.compile("\\{([^}]+)\\}");

    /**
     * Регистрирует команду /go
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Arguments nest as dimension, x, y, z, name. The name node uses a greedy string, which
        // takes the whole rest of the input, spaces included, so it has to stay the last node. The
        // executes attached after z handles the unnamed form, and the one on the literal handles
        // the bare command.
        dispatcher.register(
            ClientCommandManager.literal("go")
            .then(ClientCommandManager.argument("dimension", StringArgumentType.string())
                .then(ClientCommandManager.argument("x", DoubleArgumentType.doubleArg())
                    .then(ClientCommandManager.argument("y", DoubleArgumentType.doubleArg())
                        .then(ClientCommandManager.argument("z", DoubleArgumentType.doubleArg())
                            .then(ClientCommandManager.argument("name", StringArgumentType.greedyString())
                                .executes(context -> {
                                    String dimensionStr = StringArgumentType.getString(context, "dimension");
                                    double x = DoubleArgumentType.getDouble(context, "x");
                                    double y = DoubleArgumentType.getDouble(context, "y");
                                    double z = DoubleArgumentType.getDouble(context, "z");
                                    // The raw remainder can hold extra text, for example "{Main
                                    // base} near river", and extractPointName reduces it.
                                    String nameArg = StringArgumentType.getString(context, "name");

                                    // Извлекаем название из фигурных скобок
                                    String pointName = extractPointName(nameArg);
                                    // Logs the raw and extracted values together, so a name lost
                                    // during extraction shows up in the log.
                                    PplMini.LOGGER.info("GoCommand: nameArg='{}', extracted pointName='{}'", nameArg, pointName);

                                    // Нормализуем название измерения
                                    String dimension = normalizeDimensionName(dimensionStr);

                                    // Устанавливаем путь с названием
                                    GoNavigationManager.getInstance().setTarget(dimension, x, y, z, pointName);

                                    // The emptiness check matters as well as the null check: "{ }"
                                    // matches the pattern with group " ", which trims to "". That
                                    // result takes the unnamed message.
                                    if (pointName != null && !pointName.isEmpty()) {
                                        context.getSource().sendFeedback(
                                            class_2561.method_43469("command.pplmini.go.set_with_name", pointName, dimension, x, y, z)
                                                .method_27692(class_124.field_1060)
                                        );
                                    } else {
                                        context.getSource().sendFeedback(
                                            class_2561.method_43469("command.pplmini.go.set", dimension, x, y, z)
                                                .method_27692(class_124.field_1060)
                                        );
                                    }

                                    // Returning 1 tells Brigadier the command succeeded.
                                    return 1;
                                })
                            )
                            .executes(context -> {
                                // Путь без имени
                                String dimensionStr = StringArgumentType.getString(context, "dimension");
                                // These reads mirror the named handler. The null name below means
                                // the unnamed feedback key is always used here.
                                double x = DoubleArgumentType.getDouble(context, "x");
                                double y = DoubleArgumentType.getDouble(context, "y");
                                double z = DoubleArgumentType.getDouble(context, "z");

                                // Нормализуем название измерения
                                String dimension = normalizeDimensionName(dimensionStr);

                                // Устанавливаем путь
                                GoNavigationManager.getInstance().setTarget(dimension, x, y, z, null);

                                context.getSource().sendFeedback(
                                    class_2561.method_43469("command.pplmini.go.set", dimension, x, y, z)
                                        .method_27692(class_124.field_1060)
                                );

                                return 1;
                            })
                        )
                    )
                )
            )
            // Команда для очистки пути /go без аргументов
            .executes(context -> {
                // Runs only when "go" is typed with no arguments, since every argument node
                // carries its own executes.
                GoNavigationManager.getInstance().clearTarget();
                context.getSource().sendFeedback(
                    class_2561.method_43471("command.pplmini.go.cleared")
                        .method_27692(class_124.field_1054)
                );
                return 1;
            })
        );
    }

    /**
     * Нормализует название измерения
     */
    private static String normalizeDimensionName(@NotNull String dimension) {
        // Поддержка сокращенных названий
        return switch (dimension.toLowerCase()) {
            // Aliases are matched on the lowercased input, so "Nether" or "NETHER" both become
            // "minecraft:the_nether".
            case "overworld", "over" -> "minecraft:overworld";
            case "nether", "ад" -> "minecraft:the_nether";
            case "end", "энд" -> "minecraft:the_end";
            // Unmatched input keeps its original case. "mymod:Sky" passes through unchanged, while
            // "the_end" becomes "minecraft:the_end".
            default -> {
                // Если указано полное название, используем как есть
                if (dimension.contains(":")) {
                    yield dimension;
                }
                // Если указано короткое название, добавляем namespace
                yield "minecraft:" + dimension;
            }
        };
    }

    /**
     * Извлекает название из фигурных скобок
     * Пример: "{База}" -> "База"
     * Пример: "{База с сундуком}" -> "База с сундуком"
     * Если фигурных скобок нет, возвращает исходную строку
     */
    @Nullable
    private static String extractPointName(@NotNull String input) {
        // Blank input returns null, which sends the caller down the unnamed feedback path.
        if (input == null || input.trim().isEmpty()) {
            return null;
        }

        String trimmed = input.trim();

        // Ищем паттерн в фигурных скобках
        Matcher matcher = NAME_PATTERN.matcher(trimmed);
        // find() takes the first brace group anywhere in the text and drops everything outside it,
        // so "go {Base} now" gives "Base". Without a closing brace nothing matches, and "{Base"
        // comes back whole.
        if (matcher.find()) {
            // Возвращаем содержимое фигурных скобок
            return matcher.group(1).trim();
        }

        // Если фигурных скобок нет, возвращаем исходную строку
        return trimmed;
    }
}
